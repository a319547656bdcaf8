/*
 * Passes onFinish and onProgress straight to the game's listener held by the
 * FacebookUnbindListener that built it. onResult first updates device state and only then hands
 * the result on.
 */
package com.jaltelio.singularity.core;

import com.jaltelio.callback.EventListener;
import com.jaltelio.callback.EventPayload;
import com.jaltelio.device.LoginFlagStore;

final class FacebookUnbindCallback implements EventListener {

  final FacebookUnbindListener outer;

  FacebookUnbindCallback(FacebookUnbindListener outer) {
    this.outer = outer;
  }

  @Override
  public final void onFinish() {
    this.outer.callback.onFinish();
  }

  @Override
  public final void onProgress(int code) {
    this.outer.callback.onProgress(code);
  }

  @Override
  public final void onResult(int code, EventPayload payload) {
    // Stores and saves the returned id, then sets flag 0, the same order as GuestLoginCallback.
    DeviceInfo.setUserId(payload.getId());
    this.outer.manager.saveDeviceData();
    LoginFlagStore.setLoginFlag(outer.manager.activity, 0);

    // A missing or empty tag list clears the link mark and a list with "facebook" sets it. Any
    // other list leaves the old value, so an unbind clears the mark only when no tags come back.
    if (payload.getTags() == null || payload.getTags().isEmpty())
      DeviceInfo.setFacebookLinked(false);
    else if (payload.getTags().contains("facebook"))
      DeviceInfo.setFacebookLinked(true);

    this.outer.callback.onResult(code, payload);
  }

}
