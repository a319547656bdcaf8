package com.jaltelio.singularity.core;

import com.facebook.AccessToken;
import com.facebook.n;
import com.facebook.login.x;
import com.jaltelio.callback.EventListener;
import com.jaltelio.login.FacebookLoginTask;
import com.jaltelio.device.LoginFlagStore;

final class FacebookTokenListener implements n {
  
  final SessionManager manager;
  final EventListener  callback;
  
  FacebookTokenListener(SessionManager manager, EventListener callback) {
    this.manager = manager;
    this.callback = callback;
  }
  
  @Override
  public final void a() {
    // Resets the login flag to 0 before reporting onFinish.
    LoginFlagStore.setLoginFlag(manager.activity, 0);
    callback.onFinish();
  }
  
  @Override
  public final void a(Object result) {
    x loginResult = (x) result;
    AccessToken token = loginResult.a();
    
    // A null token is reported as -1002, and no server request is made.
    if (token == null) {
      callback.onProgress(-1002);
      return;
    }
    
    FacebookLoginTask task = new FacebookLoginTask(new TokenVerifyCallback(this));
    task.execute(token.c(), token.b());
  }
  
  @Override
  public final void b() {
    callback.onProgress(-1001);
  }
  
}
