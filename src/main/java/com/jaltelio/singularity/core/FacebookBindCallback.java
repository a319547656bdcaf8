/*
 * Wraps the listener held by outer.callback. Finish and progress pass straight through, while a
 * result first records the login flag and the Facebook link state and then forwards.
 */
package com.jaltelio.singularity.core;

import com.jaltelio.callback.EventListener;
import com.jaltelio.callback.EventPayload;
import com.jaltelio.device.LoginFlagStore;

final class FacebookBindCallback implements EventListener {

  /**
   * outer.callback receives every event, and outer.manager.activity is the context for
   * LoginFlagStore.
   */
  final FacebookBindListener outer;

  FacebookBindCallback(FacebookBindListener outer) {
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
    // Sets flag 1 and updates facebookLinked. Unlike TokenVerifyCallback, it leaves userId and
    // loginInProgress unchanged.
    LoginFlagStore.setLoginFlag(outer.manager.activity, 1);

    // Null or empty tags clear the link, while tags without "facebook" leave it as it was, e.g.
    // {"google"} changes nothing.
    if (payload.getTags() == null || payload.getTags().isEmpty())
      DeviceInfo.setFacebookLinked(false);
    else if (payload.getTags().contains("facebook"))
      DeviceInfo.setFacebookLinked(true);

    // Forwarded last, so the wrapped callback already sees the new flag and link state.
    this.outer.callback.onResult(code, payload);
  }

}
