package com.jaltelio.singularity.core;

import com.facebook.AccessToken;
import com.facebook.n;
import com.facebook.login.x;
import com.jaltelio.callback.EventListener;
import com.jaltelio.login.FacebookUnbindTask;

public final class FacebookRegisterListener implements n {

  final SessionManager manager;
  final EventListener  callback;

  public FacebookRegisterListener(SessionManager manager, EventListener callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void a() {
    // Unlike the other two token listeners, this does not reset the login flag.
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

    // The token goes to FacebookUnbindTask, and RegisterCallback handles the outcome.
    FacebookUnbindTask task = new FacebookUnbindTask(new RegisterCallback(this));
    task.execute(token.c(), token.b());
  }

  @Override
  public final void b() {
    callback.onProgress(-1001);
  }
}
