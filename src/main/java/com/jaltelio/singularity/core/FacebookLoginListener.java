package com.jaltelio.singularity.core;

import com.facebook.AccessToken;
import com.facebook.n;
import com.facebook.login.x;
import com.jaltelio.callback.EventListener;
import com.jaltelio.login.FacebookBindTask;
import com.jaltelio.device.LoginFlagStore;

public final class FacebookLoginListener implements n {

  final SessionManager manager;
  final EventListener  callback;

  public FacebookLoginListener(SessionManager manager, EventListener callback) {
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

    if (token == null) {
      callback.onProgress(-1002);
      return;
    }

    // Same flow as FacebookTokenListener, but the token goes to FacebookBindTask and the results
    // go to LoginTokenCallback.
    FacebookBindTask task = new FacebookBindTask(new LoginTokenCallback(this));
    task.execute(token.c(), token.b());
  }

  @Override
  public final void b() {
    callback.onProgress(-1001);
  }
}
