/*
 * Declares a final class that only holds fields, with no methods of its own.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.b.ci;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
    /**
     * Static and final, so every instance shares this one object and it is never reassigned.
     */
    static final Object a = new Object();
    static HashSet b = new HashSet<>();
    Context c;
    Handler d;
    ci g;
    Map h;
    Map i;
    Map j;
    ExecutorService e;
    b f;

}
