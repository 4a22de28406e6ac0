/*
 * Declares callbacks that mirror an Android activity's lifecycle, each taking the activity the
 * event came from. This lets a component be forwarded onCreate through onDestroy, along with
 * restarts, configuration changes, activity results and new intents.
 */
package com.valrira.commonlib.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface ActivityLifecycleInterface {

    public void onCreate(Activity mainAct);

    public void onStart(Activity mainAct);

    public void onResume(Activity mainAct);

    public void onPause(Activity mainAct);

    public void onStop(Activity mainAct);

    public void onDestroy(Activity mainAct);

    public void onConfigurationChanged(Activity mainAct, Configuration newConfig);

    public void onActivityResult(Activity mainAct, int requestCode, int resultCode, Intent data);

    public void onRestart(Activity mainAct);

    public void onNewIntent(Activity mainAct, Intent intent);
}
