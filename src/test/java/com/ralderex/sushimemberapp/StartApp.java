/*
 * Runs the app once by hand and prints what happened, driven by system properties. pushUrl points
 * the app at another push-message server, and token sends a new-token intent. Without token, the
 * push property supplies a JSON object whose keys become message extras. After delivery the test
 * prints the dialog and every active notification, then taps the notification with the highest id.
 * The resulting intent goes to the still-running MainActivity, so its dialog is printed too.
 */
package com.ralderex.sushimemberapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import cc.tool.Variable;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host and hands it one push as the push client would. Left out of the
 * default test run; see the README for the command and its properties.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("pushUrl") != null) Variable.pushmsg_URL = System.getProperty("pushUrl");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("Started MainActivity, saved RegId: '" + Variable.RegId + "'");

        Intent intent;
        if (System.getProperty("token") != null) {
            intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", System.getProperty("token"));
        } else {
            intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "StartApp");
            // With no push property the intent carries only "from", so an empty data map reaches
            // the service.
            JSONObject data = new JSONObject(System.getProperty("push", "{}"));
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, data.getString(key));
            }
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // Notice and picture pushes finish on a background thread: wait up to 5 s for them.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(Looper.getMainLooper()).idle();
        // Only intents carrying Push_flag wait, so a token intent skips the loop, and so does a
        // push whose notification was already posted.
        for (int i = 0; i < 50 && manager.getActiveNotifications().length == 0 && intent.hasExtra("Push_flag"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("RegId now: '" + Variable.RegId + "'");
        showDialog("The app showed");

        StatusBarNotification newest = null;
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification n = posted.getNotification();
            System.out.println("Notification " + posted.getId() + " on channel " + n.getChannelId() + ": title '"
                    + shadowOf(n).getContentTitle() + "', text '" + shadowOf(n).getContentText() + "', style "
                    + n.extras.getString(Notification.EXTRA_TEMPLATE) + (shadowOf(n).getBigPicture() != null ? " with a picture" : ""));
            // With several notifications, the one with the largest id is the one tapped.
            if (newest == null || posted.getId() > newest.getId()) newest = posted;
        }
        if (newest == null) {
            System.out.println("No notification was posted");
            return;
        }
        newest.getNotification().contentIntent.send();
        // newIntent hands the tapped intent to the existing activity instead of building a second
        // one.
        main.newIntent(shadowOf(app).getNextStartedActivity());
        showDialog("Tapped, MainActivity showed");
    }

    private static void showDialog(String what) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null dialog means the app showed none, and this is printed instead of failing the run.
        System.out.println(dialog == null ? what + " no message"
                : what + ": '" + shadowOf(dialog).getTitle() + "' / '" + shadowOf(dialog).getMessage() + "'");
    }
}
