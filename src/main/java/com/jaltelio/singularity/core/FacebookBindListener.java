/*
 * Receives the outcome of a Facebook login started for binding and turns it into calls on the
 * game's EventListener. A cancel clears the login flag and reports onFinish, an error reports
 * -1001, and a success without a token reports -1002. A success with a token starts a
 * FacebookBindTask whose FacebookBindCallback is built around this listener.
 */
package com.jaltelio.singularity.core;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.jaltelio.callback.EventListener;
import com.jaltelio.login.FacebookBindTask;
import com.jaltelio.device.LoginFlagStore;

public final class FacebookBindListener implements FacebookCallback<LoginResult> {

  final SessionManager manager;
  final EventListener  callback;

  public FacebookBindListener(SessionManager manager, EventListener callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void onCancel() {
    // Resets the login flag to 0 before reporting onFinish.
    LoginFlagStore.setLoginFlag(manager.activity, 0);
    callback.onFinish();
  }

  @Override
  public final void onSuccess(LoginResult loginResult) {
    AccessToken token = loginResult.getAccessToken();

    // A missing token ends the flow here with no task started and nothing written to the device.
    if (token == null) {
      callback.onProgress(-1002);
      return;
    }

    // Same flow as FacebookTokenListener, but the token goes to FacebookBindTask and the results
    // go to FacebookBindCallback.
    FacebookBindTask task = new FacebookBindTask(new FacebookBindCallback(this));
    // The user id goes first and the token string second, in that order, as the task's arguments.
    task.execute(token.getUserId(), token.getToken());
  }

  @Override
  public final void onError(FacebookException error) {
    callback.onProgress(-1001);
  }
}
