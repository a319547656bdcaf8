/*
 * Reads and writes whole files as byte arrays, either in the app's private internal storage or in
 * a fixed com.singularity.system folder under the external storage root. Each method opens,
 * transfers and closes its own stream. Errors are printed and swallowed, so writers report nothing
 * and readers signal failure only by returning null.
 */
package com.jaltelio.device;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileStorage {
    private static String getStorageDirectory() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // For example, a root of /storage/x yields /storage/x/com.singularity.system.
        return new StringBuffer().append(path).append("/").append("com.singularity.system").toString();
    }

    private static String buildFilePath(String filename) {
        return new StringBuffer().append(FileStorage.getStorageDirectory()).append("/").append(filename).toString();
    }

    /**
     * Does nothing at all when external storage is not mounted.
     */
    public static void writeExternalFile(String filename, byte[] data) {
        /* external storage available */
        if (DeviceUtils.isExternalStorageMounted()) {
            String path = FileStorage.buildFilePath(filename);
            FileOutputStream stream = null;

            try {
                File dir = new File(FileStorage.getStorageDirectory());
                /* create directory if it doesn't exist */
                if (!dir.exists()) {
                    // mkdir creates only the last path level and its result is ignored; if it
                    // fails, the open below throws FileNotFoundException, which is caught.
                    dir.mkdir();
                }
                /* write bytes to file */
                stream = new FileOutputStream(path);
                stream.write(data);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // stream stays null when opening failed, so only a stream that was opened gets
                // closed.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public static void writeInternalFile(String filename, byte[] data, Context context) {
        FileOutputStream stream = null;

        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
            stream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            stream.write(data);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when storage is unmounted, when the file is missing, or when reading fails.
     */
    public static byte[] readExternalFile(String filename) {
        byte[] data = null;

        if (DeviceUtils.isExternalStorageMounted()) {
            String path = FileStorage.buildFilePath(filename);
            FileInputStream stream = null;

            try {
                stream = new FileInputStream(path);
                /* read bytes from file and return data */
                data = new byte[stream.available()];
                stream.read(data);
            } catch (FileNotFoundException ex) {
                // A missing file is reported before the buffer is allocated, so data is still null
                // here.
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
                // An IOException after allocation discards the partly filled buffer.
                data = null;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Same contract as readExternalFile, but it reads the app's internal files directory and needs
     * no mount check.
     */
    public static byte[] readInternalFile(String filename, Context context) {
        byte[] data = null;
        FileInputStream stream = null;

        try {
            stream = context.openFileInput(filename);
            data = new byte[stream.available()];
            stream.read(data);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
            data = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return data;
    }
}
