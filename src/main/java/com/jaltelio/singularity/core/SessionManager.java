/*
 * Holds the login session and the device identifiers behind guest login. initDeviceIds restores
 * those identifiers from an encrypted file kept in both internal and external storage, or rebuilds
 * them from the device and shared preferences, and saveDeviceData writes them back to both copies.
 * guestLogin and guestReLogin send the identifiers to the server, while loginWithFacebook runs the
 * SDK login and passes the token on through FacebookTokenListener. activity must be set before any
 * of these, since file names, keys and preferences are all derived from it.
 */
package com.jaltelio.singularity.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jaltelio.callback.EventListener;
import com.jaltelio.login.GuestLoginTask;
import com.jaltelio.login.GuestReLoginTask;
import com.jaltelio.device.CipherUtils;
import com.jaltelio.device.DeviceUtils;
import com.jaltelio.device.FileStorage;
import com.jaltelio.util.codec.AesUtil;

import java.util.Arrays;
import java.util.UUID;

/**
 * This class is for holding singletons and internal states.
 * */
public final class SessionManager {
  
  /**
   * profileTracker and callbackManager must be set before loginWithCallback, which uses
   * profileTracker without a null check.
   */
  public ProfileTracker profileTracker  = null;
  /**
   * Passed to LoginManager.registerCallback on every loginWithCallback call.
   */
  public CallbackManager callbackManager = null;
  /**
   * Serves as the context for the device id, preferences, system services, file storage and the
   * Facebook login, and is also read by ProgressDialogHelper and LoginFlagStore callers.
   */
  public Activity           activity               = null;
  
  /**
   * Set by initDeviceIds to whether stored identifiers were restored.
   */
  public boolean            loggedIn               = false;
  /**
   * Set to true by TokenVerifyCallback after a Facebook login result.
   */
  boolean            loginInProgress        = false;
  
  private static SessionManager instance = new SessionManager();
  
  private SessionManager() {}
  
  public static SessionManager getInstance() {
    return instance;
  }
  
  /**
   * Expects stored bytes laid out as Base64 ciphertext followed by a 32-character hash. It checks
   * the hash with CipherUtils.computeHash and only then Base64-decodes and AES-decrypts the
   * ciphertext, returning null when the input is shorter than 32 bytes or the hash does not match.
   * The hash seed and the key both mix in this device's id.
   */
  private byte[] decryptPayload(byte[] encryptedData) {
    String seed = "@f8)7d" + DeviceUtils.getDeviceId(activity);
    String defaultHash = ".n1c`4" + DeviceUtils.getDeviceId(activity);
    if (encryptedData.length < 32)
      return null;
    // For a 100-byte input, bytes 0 to 67 are the ciphertext and bytes 68 to 99 are the hash.
    String ciphertext = new String(encryptedData, 0, encryptedData.length - 32);
    String hash = new String(encryptedData, encryptedData.length - 32, 32);
    String expectedHash = CipherUtils.computeHash(seed, ciphertext, defaultHash);
    boolean valid = hash.equals(expectedHash);
    if (!valid)
      return null;
    byte[] decoded = Base64.decode(ciphertext, Base64.DEFAULT);
    byte[] decrypted = AesUtil.decrypt(decoded, seed.getBytes());
    return decrypted;
  }
  
  /**
   * Builds the storage file name by encrypting a fixed label with a seed derived from the device
   * id; initDeviceIds and saveDeviceData both take their file name from here.
   */
  private String deviceKey() {
    String key = "Infodata";
    String seed = "j&2*#k" + DeviceUtils.getDeviceId(activity);
    String ciphertext = CipherUtils.encryptToBase64(key.getBytes(), seed);
    return ciphertext;
  }
  
  public static void logOut() {
    LoginManager.getInstance().logOut();
  }
  
  /**
   * Registers the callback on the shared LoginManager, forces web-only login and requests the
   * public_profile read permission; the outcome arrives through the given callback.
   */
  public final void loginWithCallback(FacebookCallback<LoginResult> callback) {
    if (!this.profileTracker.isTracking())
      this.profileTracker.startTracking();
    LoginManager.getInstance().registerCallback(callbackManager, callback);
    LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
  }
  
  /**
   * Reads the identifiers that initDeviceIds filled in, so it must run after that method;
   * GuestLoginCallback receives the server result.
   */
  public final void guestLogin(EventListener callback) {
    final String imei = DeviceInfo.getImei();
    final String imsi = DeviceInfo.getImsi();
    final String mac = DeviceInfo.getMac();
    final String uuid = DeviceInfo.getUuid();
    
    GuestLoginTask task = new GuestLoginTask(new GuestLoginCallback(this, callback));
    // Null or empty values for the first three fields are sent as "e". uuid is passed as it is.
    task.execute(
      imei == null || imei.isEmpty() ? "e" : imei,
      imsi == null || imsi.isEmpty() ? "e" : imsi,
      mac == null || mac.isEmpty() ? "e" : mac,
      uuid);
  }
  
  /**
   * Restores the identifiers from storage, or regenerates them if no readable copy exists, and
   * sets loggedIn accordingly.
   */
  public final void initDeviceIds() {
    String fileName = this.deviceKey();
    byte[] externalData = FileStorage.readExternalFile(fileName);
    byte[] internalData = FileStorage.readInternalFile(fileName, activity);
    boolean _loaded = true;
    
    if (externalData != null || internalData != null) {
      byte[] decrypted;
      // The internal copy is tried first; if it decrypts and parses, it is also written to
      // external storage. Otherwise a valid external copy is written back to internal storage, and
      // if neither works loading fails.
      if (internalData != null && (decrypted = this.decryptPayload(internalData)) != null && DeviceInfo.loadFromJson(new String(decrypted)))
        FileStorage.writeExternalFile(fileName, internalData);
      else if (externalData != null && (decrypted = this.decryptPayload(externalData)) != null && DeviceInfo.loadFromJson(new String(decrypted)))
        FileStorage.writeInternalFile(fileName, externalData, activity);
      else
        _loaded = false;
    } else {
      _loaded = false;
    }
    
    // loggedIn only records that stored identifiers were restored; no server call has been made at
    // this point.
    loggedIn = _loaded;
    
    // Regenerated values stay in memory until saveDeviceData writes them out.
    if (!loggedIn) {
      // generate device data
      DeviceInfo.setImei(DeviceUtils.getDeviceId(activity));
      
      String simId = null;
      // The subscriber id comes from preferences first and from TelephonyManager only when absent.
      // A null result is not cached, so the next call asks the system again.
      if ((simId = activity.getSharedPreferences("com.singularity.device.data", Context.MODE_PRIVATE).getString("com.singularity.data2", null)) == null) {
        simId = ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        
        if (simId != null) {
          SharedPreferences sp = activity.getSharedPreferences("com.singularity.device.data", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = sp.edit();
          editor.putString("com.singularity.data2", simId);
          editor.commit();
        }
      }
      DeviceInfo.setImsi(simId);
      String macAddress = null;
      if ((macAddress = activity.getSharedPreferences("com.singularity.device.data", Context.MODE_PRIVATE).getString("com.singularity.data3", null)) == null) {
        // The MAC address follows the same rule: it is cached only when non-null, otherwise it is
        // fetched again next time.
        macAddress = ((WifiManager)activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        if (macAddress != null) {
          SharedPreferences sp = activity.getSharedPreferences("com.singularity.device.data", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = sp.edit();
          editor.putString("com.singularity.data3", macAddress);
          editor.commit();
        }
      }
      DeviceInfo.setMac(macAddress);
      String uuid = activity.getSharedPreferences("com.singularity.device.data", Context.MODE_PRIVATE).getString("com.singularity.data4", null);
      if (uuid == null) {
        // Generated once and kept in preferences. It stays fixed until GuestReLoginCallback clears
        // them.
        uuid = UUID.randomUUID().toString();
        SharedPreferences sp = activity.getSharedPreferences("com.singularity.device.data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("com.singularity.data4", uuid);
        editor.commit();
      }
      DeviceInfo.setUuid(uuid);
    }
  }
  
  public final void loginWithFacebook(EventListener callback) {
    loginWithCallback(new FacebookTokenListener(this, callback));
  }
  
  /**
   * userId may still be null here if neither a restored file nor a login has set it; it is sent
   * unchanged.
   */
  public final void guestReLogin(final EventListener callback) {
    String imei = DeviceInfo.getImei();
    String imsi = DeviceInfo.getImsi();
    String mac = DeviceInfo.getMac();
    String uuid = DeviceInfo.getUuid();
    String userId = DeviceInfo.getUserId();
    
    // Unlike guestLogin, this also sends userId. Errors -1012 to -1014 fall back to
    // guestLogin through GuestReLoginCallback.
    GuestReLoginTask task = new GuestReLoginTask(new GuestReLoginCallback(this, callback));
    task.execute(
      imei == null || imei.isEmpty() ? "e" : imei,
      imsi == null || imsi.isEmpty() ? "e" : imsi,
      mac == null || mac.isEmpty() ? "e" : mac,
      uuid,
      userId);
  }
  
  /**
   * Serialises only the five identifier fields through DeviceInfo.toJson, encrypts them once and
   * writes the same bytes to both internal and external storage under the deviceKey file name, so
   * initDeviceIds can recover from either copy.
   */
  public final void saveDeviceData() {
    String deviceData = DeviceInfo.toJson();
    String fileName = this.deviceKey();
    byte[] encryptedData = CipherUtils.encryptPayload(deviceData.getBytes(), "@f8)7d" + DeviceInfo.getImei(),
      ".n1c`4" + DeviceUtils.getDeviceId(activity));
    FileStorage.writeInternalFile(fileName, encryptedData, activity);
    FileStorage.writeExternalFile(fileName, encryptedData);
  }
}
