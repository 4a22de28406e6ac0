/*
 * Splash screen that goes fullscreen, makes sure the phone-state and external-storage permissions
 * are granted, and then hands off to GameManager.initX5Environment. Below API 23 it hands off at
 * once. From API 23 it requests any missing permissions. The result callback then either hands off
 * or sends the user to the app's settings page and closes.
 */
package com.web.game;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.valrira.commonlib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Permissions found missing by checkAndRequestPermissions; they are filled in from onCreate
     * and sent together as one request.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    private boolean mCanJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The immersive sticky flags keep the status and navigation bars hidden, letting them
        // reappear only briefly after a swipe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//SDK 16 及以上隐藏导航按钮
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // Runtime permissions exist from API 23, which is above LOLLIPOP_MR1; older versions grant
        // them at install, so the check is skipped there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkAndRequestPermissions();
        } else {
            jumpActivity();
        }
    }

    private void jumpActivity() {
        GameManager.getInstance().initX5Environment(this);
    }

    private void checkAndRequestPermissions() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // With nothing missing there is no dialog and the hand-off happens straight away.
        if (mNeedRequestPMSList.size() == 0) {//权限都已授予
            jumpActivity();
        } else {//弹出权限申请对话框
            // requestPermissions needs an array; when both are missing, READ_PHONE_STATE and
            // WRITE_EXTERNAL_STORAGE are asked for in one dialog.
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            requestPermissions(temp, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Rechecks both permissions rather than reading grantResults, so granting only one of
            // them still takes the denial path.
            if (hasNecessaryPMSGranted()) {
                LogUtils.d("PermissionsE....");
                jumpActivity();
            } else {
                Toast.makeText(this, "应用缺少SDK运行必须的权限！请点击\"应用权限\"，打开所需要的权限。",
                        Toast.LENGTH_LONG).show();

                // Opens this app's details page in system settings and finishes the splash, so the
                // user has to relaunch after granting.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                finish();
            }
        }
    }

    private boolean hasNecessaryPMSGranted() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
