/*
 * Main Cocos2d-x activity. onCreate records the version, signing certificate, locale and package
 * name in Session and then calls FacebookHelper.init. The other lifecycle callbacks forward
 * resume, pause, destroy and activity results to FacebookHelper. The static instance lets static
 * code reach the activity. The update text getters read string resources through it, so calling
 * them before any onCreate throws NullPointerException.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jaltelio.coreelement.FacebookHelper;
import com.jaltelio.coreelement.GameBridge;
import com.jaltelio.coreelement.session.Session;
import com.jaltelio.game.R;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：保存版本、语言、包名和签名，初始化账号与内购
 */
public class AppActivity extends Cocos2dxActivity {

    private static AppActivity instance = null;

    public AlertDialog alertDialog = null;

    public static AppActivity getInstance() {
        return instance;
    }

    public static String getUpdateMessage() {
        return instance.getString(R.string.update_message);
    }

    public static String getUpdateButtonText() {
        return instance.getString(R.string.update_button);
    }

    public static String getUpdateErrorMessage() {
        return instance.getString(R.string.update_error_message);
    }

    public static String getRetryButtonText() {
        return instance.getString(R.string.retry_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so code run inside super.onCreate still sees the previous
        // activity or null.
        instance = this;
        try {
            // GET_SIGNATURES is what fills info.signatures. Only the first entry is kept, and a
            // null or empty array leaves the Session signature unchanged.
            final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Session.setVersionName(info.versionName);
            if (info.signatures != null && info.signatures.length > 0) {
                Session.setSignatureBytes(info.signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Locale.toString gives forms such as "en_US", or just "en" when there is no country.
        Session.setLocale(Locale.getDefault().toString());
        Session.setPackageName(getPackageName());
        FacebookHelper.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume, so the game sees the clipboard as it was when the app last came to
        // the foreground.
        final ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        final CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        // No clip, no items, or a first item without text all store an empty string, never null.
        Session.setClipboardText(text == null ? "" : text.toString());
        FacebookHelper.activateApp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FacebookHelper.deactivateApp();
    }

    @Override
    protected void onDestroy() {
        // FacebookHelper is torn down before super.onDestroy, the reverse of the order used in
        // onCreate.
        FacebookHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not close the activity by itself
        // and the game decides what happens.
        GameBridge.notifyBackPressed();
    }
}
