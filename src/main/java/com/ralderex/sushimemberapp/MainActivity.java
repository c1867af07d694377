/*
 * Starts the app: reads the default preferences into the static settings field and the saved RegId
 * into Variable.RegId, then shows a pushed message as an alert. The message comes from the "PUSH"
 * bundle of the launching or a later intent, or from an in-app broadcast. A receiver registered
 * for the activity's whole life refreshes RegId on the "GCMRegOK" marker and alerts for every
 * other message.
 */
package com.ralderex.sushimemberapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import cc.tool.Variable;
import cc.tool.fmod;

/**
 * The app's start: loads the saved settings and shows the pushed message it was opened with.
 */
public class MainActivity extends Activity {
    /**
     * Static so code outside this activity can read preferences; it stays null until the first
     * onCreate.
     */
    public static SharedPreferences settings;

    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new token was saved under "RegId" before this marker went out.
            if ("GCMRegOK".equals(intent.getStringExtra("message"))) {
                Variable.RegId = settings.getString("RegId", "");
            } else {
                showPush(intent.getExtras());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        Variable.RegId = settings.getString("RegId", "");
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired in
        // these callbacks.
        registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
        showPush(getIntent().getBundleExtra("PUSH"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this push rather than the
        // launching one.
        setIntent(intent);
        showPush(intent.getBundleExtra("PUSH"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mHandleMessageReceiver);
        super.onDestroy();
    }

    private void showPush(Bundle push) {
        // A launch without a push has no bundle and shows nothing; the alert takes its title from
        // the "Title" key and its text from the "message" key.
        if (push != null) fmod.SetAlertBox(push.getString("Title"), push.getString("message"), this);
    }
}
