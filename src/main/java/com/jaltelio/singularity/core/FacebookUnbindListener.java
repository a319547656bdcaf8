/*
 * Receives the outcome of the Facebook login that confirms an unbind. It reports cancel as
 * onFinish, an error as -1001 and a success without a token as -1002. A success with a token
 * starts a FacebookUnbindTask, and FacebookUnbindCallback reads this object's manager and callback
 * fields to finish the job.
 */
package com.jaltelio.singularity.core;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.jaltelio.callback.EventListener;
import com.jaltelio.login.FacebookUnbindTask;

public final class FacebookUnbindListener implements FacebookCallback<LoginResult> {

  /**
   * Package-private so FacebookUnbindCallback can reach the activity and save device data through
   * it.
   */
  final SessionManager manager;
  final EventListener  callback;

  public FacebookUnbindListener(SessionManager manager, EventListener callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void onCancel() {
    // Unlike the other two token listeners, this does not reset the login flag.
    callback.onFinish();
  }

  @Override
  public final void onSuccess(LoginResult loginResult) {
    AccessToken token = loginResult.getAccessToken();

    // With no token, no task is started and the login flag is left as it is.
    if (token == null) {
      callback.onProgress(-1002);
      return;
    }

    // The token goes to FacebookUnbindTask, and FacebookUnbindCallback handles the outcome.
    FacebookUnbindTask task = new FacebookUnbindTask(new FacebookUnbindCallback(this));
    task.execute(token.getUserId(), token.getToken());
  }

  @Override
  public final void onError(FacebookException error) {
    callback.onProgress(-1001);
  }
}
