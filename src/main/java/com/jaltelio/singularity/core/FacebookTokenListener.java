/*
 * Receives the Facebook SDK login result and reports to the caller's EventListener. A valid
 * token's user id and token are sent to the server by FacebookLoginTask, whose result
 * TokenVerifyCallback relays to the same listener.
 */
package com.jaltelio.singularity.core;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.jaltelio.callback.EventListener;
import com.jaltelio.login.FacebookLoginTask;
import com.jaltelio.device.LoginFlagStore;

final class FacebookTokenListener implements FacebookCallback<LoginResult> {
  
  final SessionManager manager;
  final EventListener  callback;
  
  FacebookTokenListener(SessionManager manager, EventListener callback) {
    this.manager = manager;
    this.callback = callback;
  }
  
  @Override
  public final void onCancel() {
    // A cancelled login stores login flag 0 and reports onFinish, not an error code.
    LoginFlagStore.setLoginFlag(manager.activity, 0);
    callback.onFinish();
  }
  
  @Override
  public final void onSuccess(LoginResult loginResult) {
    AccessToken token = loginResult.getAccessToken();
    
    // A success with no access token is reported as progress code -1002 and nothing is sent to the
    // server.
    if (token == null) {
      callback.onProgress(-1002);
      return;
    }
    
    FacebookLoginTask task = new FacebookLoginTask(new TokenVerifyCallback(this));
    task.execute(token.getUserId(), token.getToken());
  }
  
  @Override
  public final void onError(FacebookException error) {
    // Any SDK error is reported as code -1001; the exception itself is not passed on.
    callback.onProgress(-1001);
  }
  
}
