/*
 * Gates the app behind an agreement screen. onCreate checks UserDataStore.isAgreed(). If that is
 * false it shows an AgreementDialog loaded with UserDataStore.getAgreementUrl(), otherwise it goes
 * straight to onSplashStop. The dialog's PassCallback also calls onSplashStop, which starts the
 * activity named by the "mainAct" manifest meta-data and finishes this one. Whether the dialog was
 * showing is saved under "isDialogShowing" and reshown after recreation, and onDestroy dismisses
 * it.
 */
package com.pridevio.sdk.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pridevio.AgreementDialog;
import com.pridevio.AppContext;
import com.pridevio.PassCallback;
import com.pridevio.UserDataStore;

public class AgreementSplashActivity extends Activity {
    private static final String TAG = "AgreementSplashActivity";
    private AgreementDialog agreementDialog;
    /**
     * Reads the application's manifest meta-data through GET_META_DATA and returns the value's
     * toString. It returns null if the package lookup fails, if there is no meta-data bundle or if
     * the key is absent.
     */
    private String getMetaDataValue(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo != null && applicationInfo.metaData != null) {
                Object value = applicationInfo.metaData.get(key);
                if(value != null) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void jump() {
        Intent intent = new Intent();
        try {
            // The target class name comes from the "mainActivityName" intent extra. Any exception
            // from building or starting the intent is printed and swallowed, so nothing starts.
            intent.setComponent(new ComponentName(this, getIntent().getStringExtra("mainActivityName")));
            // The start goes through AppContext.getContext() rather than this activity, and
            // Android needs NEW_TASK when a start comes from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAgreementDialog() {
        // The dialog is created once and reused, so a second call (onCreate and then
        // onRestoreInstanceState) does not stack a new dialog; showUrl still runs each time.
        if (this.agreementDialog == null) {
            this.agreementDialog = new AgreementDialog(this);
            this.agreementDialog.setListener(new PassCallback() {
                @Override
                public void onPass() {
                    AgreementSplashActivity.this.onSplashStop();
                }
            });
        }

        this.agreementDialog.showUrl(UserDataStore.getAgreementUrl());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserDataStore.isAgreed()) {
            this.showAgreementDialog();
        } else {
            this.onSplashStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first. Clearing the field makes the next showAgreementDialog build a fresh
        // one.
        if (this.agreementDialog != null && this.agreementDialog.isShowing()) {
            this.agreementDialog.dismiss();
        }

        this.agreementDialog = null;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the flag written by onSaveInstanceState; a missing key counts as false.
        if (savedInstanceState.getBoolean("isDialogShowing", false)) {
            this.showAgreementDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether the dialog was visible so that onRestoreInstanceState can show it again
        // after a configuration change.
        if (this.agreementDialog != null && this.agreementDialog.isShowing()) {
            outState.putBoolean("isDialogShowing", true);
        } else {
            outState.putBoolean("isDialogShowing", false);
        }
    }

    public void onSplashStop() {
        // Looks up the main activity's class name in the "mainAct" meta-data and starts it inside
        // this package.
        String mainActivityName = this.getMetaDataValue(this.getApplicationContext(), "mainAct");
        Intent intent = new Intent();
        intent.setClassName(this.getPackageName(), mainActivityName);
        this.startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the main activity does
        // not return here.
        this.finish();
    }
}
