package com.jaltelio.singularity.core;

import com.jaltelio.callback.EventListener;
import com.jaltelio.callback.EventPayload;
import com.jaltelio.device.LoginFlagStore;

final class TokenVerifyCallback implements EventListener {

  final FacebookTokenListener outer;

  TokenVerifyCallback(FacebookTokenListener outer) {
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
    // Sets flag 1, where the guest paths set 0. userId is updated but saveDeviceData is not called,
    // so the new id is held in memory only.
    LoginFlagStore.setLoginFlag(this.outer.manager.activity, 1);

    if (payload.getTags() == null || payload.getTags().isEmpty())
      DeviceInfo.setFacebookLinked(false);
    else if (payload.getTags().contains("facebook"))
      DeviceInfo.setFacebookLinked(true);

    DeviceInfo.setUserId(payload.getId());

    this.outer.callback.onResult(code, payload);
    this.outer.manager.loginInProgress = true;
  }

}
