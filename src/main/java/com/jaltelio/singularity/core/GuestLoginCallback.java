/*
 * Wraps the game's listener during a guest login. Progress and finish pass straight through. A
 * result first records the returned id, saves the device data, marks the manager as logged in,
 * resets the login flag and updates the Facebook link mark, and only then goes to the game.
 */
package com.jaltelio.singularity.core;

import com.jaltelio.callback.EventListener;
import com.jaltelio.callback.EventPayload;
import com.jaltelio.device.LoginFlagStore;

final class GuestLoginCallback implements EventListener {

  final SessionManager manager;
  final EventListener  callback;

  GuestLoginCallback(SessionManager manager, EventListener callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void onFinish() {
    this.callback.onFinish();
  }

  @Override
  public final void onProgress(int code) {
    this.callback.onProgress(code);
  }

  @Override
  public final void onResult(int code, EventPayload payload) {
    // userId must be set before saveDeviceData so the returned id is saved together with the other
    // device values.
    DeviceInfo.setUserId(payload.getId());
    manager.saveDeviceData();
    
    // Set before the game's onResult runs, so the game already sees the manager as logged in
    // inside that call.
    manager.loggedIn = true;
    LoginFlagStore.setLoginFlag(manager.activity, 0);
    
    // Tags that lack "facebook" leave facebookLinked at its previous value. Only a missing or
    // empty list clears it.
    if (payload.getTags() == null || payload.getTags().isEmpty())
      DeviceInfo.setFacebookLinked(false);
    else if (payload.getTags().contains("facebook"))
      DeviceInfo.setFacebookLinked(true);
    
    this.callback.onResult(code, payload);
    // Set only after the game's onResult has returned, so code run inside that call still sees the
    // old loginInProgress value.
    manager.loginInProgress = true;
  }

}
