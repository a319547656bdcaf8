package com.jaltelio.ui.dialog;

import android.app.ProgressDialog;

import com.jaltelio.singularity.core.SessionManager;

/**
 * 共享的进度对话框模块。
 * */
public final class ProgressDialogHelper {
  private static ProgressDialog dialog = null;

  /**
   * Shows the shared, non-cancelable progress dialog. The dialog is created
   * on first use and reused until {@link #dismiss()} is called.
   */
  public static void show() {
    if (dialog == null) {
      // The dialog is bound to whichever activity is current at first use and is reused until
      // dismiss() clears it.
      dialog = new ProgressDialog(SessionManager.getInstance().activity);
      dialog.setCancelable(false);
    }
    dialog.show();
  }
  
  public static void dismiss() {
    if (dialog != null) {
      if (dialog.isShowing())
        dialog.dismiss();
      // Clearing the reference makes the next show() build a fresh dialog.
      dialog = null;
    }
  }
}
