/*
 * Wraps the game's listener for a guest login made with stored device data. Three progress codes
 * turn into a wipe of the stored preferences and a fresh guestLogin, and every other code is
 * forwarded. A result updates the login flag and the Facebook link mark before the game sees it.
 */
package com.jaltelio.singularity.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltelio.callback.EventListener;
import com.jaltelio.callback.EventPayload;
import com.jaltelio.device.LoginFlagStore;

final class GuestReLoginCallback implements EventListener {
  
  final SessionManager manager;
  final EventListener  callback;
  
  GuestReLoginCallback(SessionManager manager, EventListener callback) {
    this.manager = manager;
    this.callback = callback;
  }
  
  @Override
  public final void onFinish() {
    this.callback.onFinish();
  }
  
  @Override
  public final void onProgress(int code) {
    switch (code) {
    // These codes wipe every stored preference, including the generated UUID, and then retry
    // through guestLogin with the same callback. That retry still sends the values already held
    // in DeviceInfo.
    case -1012:
    case -1013:
    case -1014: {
      SharedPreferences sp = manager.activity.getSharedPreferences("com.singularity.device.data", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.clear();
      // commit writes synchronously, so the preferences are already empty on disk before
      // guestLogin starts.
      editor.commit();
      // The retry receives the game's callback, not this wrapper, so this object is not used again
      // for that attempt.
      manager.guestLogin(callback);
      break;
    }
    default:
      // Every code other than -1012, -1013 and -1014 reaches the game unchanged.
      callback.onProgress(code);
    }
  }

  @Override
  public final void onResult(int code, EventPayload payload) {
    // Sets flag 0 like the other guest paths. Unlike GuestLoginCallback, this path saves
    // nothing and leaves loggedIn unchanged.
    LoginFlagStore.setLoginFlag(manager.activity, 0);
    
    if (null == payload.getTags() || payload.getTags().isEmpty()) {
      DeviceInfo.setFacebookLinked(false);
    } else if (payload.getTags().contains("facebook")) {
      DeviceInfo.setFacebookLinked(true);
    }
    
    callback.onResult(code, payload);
    // Set after the game's onResult returns, the same order as in GuestLoginCallback.
    manager.loginInProgress = true;
  }
  
}
