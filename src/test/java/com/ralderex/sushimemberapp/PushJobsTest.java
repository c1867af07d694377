/*
 * Drives the app's push handling under Robolectric and checks what the user ends up seeing. Each
 * test builds intents with push() and hands them to MyFirebaseMessagingService through deliver().
 * It then inspects posted notifications, the latest alert dialog, broadcasts, saved settings and
 * started activities. setUp starts a local PushMsgServer before every test and points
 * Variable.pushmsg_URL at it, and tearDown stops it, so notice pushes that fetch their text reach
 * that server.
 */
package com.ralderex.sushimemberapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;


import cc.tool.Variable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import stub.PushMsgServer;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PushMsgServer server;

    @Before
    public void setUp() throws Exception {
        // The app's AsyncTasks run to the end before the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free port, and url() then reports whichever port was
        // bound.
        server = new PushMsgServer(0);
        // Variable.pushmsg_URL is static, so it must be reset before each test;
        // noticePushWithServerErrorOrUnknownIdPostsNothing changes it partway through.
        Variable.pushmsg_URL = server.url();
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port at once, and each test gets a fresh server with
        // its own message map.
        server.stop();
    }

    /** Hands the service an intent as the push client does, then lets the app run. */
    static void deliver(Context context, Intent intent) {
        // startCommand calls onStartCommand, which sends a NEW_TOKEN action to onNewToken and any
        // other intent to onMessageReceived as a RemoteMessage.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // Work the service posted to the main thread, such as dialogs, runs only once the paused
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes alternating keys and values: push("Title", "Hi") gives the extras from=sender and
     * Title=Hi, and RemoteMessage leaves "from" out of the data map. An odd count throws on the
     * missing value.
     */
    static Intent push(String... keysAndValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender");
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        return intent;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification onlyNotification() {
        // Fails unless exactly one notification was posted, which also catches a push that is
        // posted twice.
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }

    private static void assertShown(String title, String message) {
        // Only the newest dialog is read, so earlier dialogs in the same test go unchecked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void startLoadsSettingsAndShowsTappedPush() {
        // The token is stored before the activity starts so the test can see it loaded into
        // Variable.RegId.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("RegId", "saved-token").commit();
        Bundle push = new Bundle();
        push.putString("Title", "Sale");
        push.putString("message", "Half price today");
        // A tapped notification reaches MainActivity as a "PUSH" bundle extra; this one carries
        // Title and message.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("PUSH", push)).setup();
        assertNotNull(MainActivity.settings);
        assertEquals("saved-token", Variable.RegId);
        assertShown("Sale", "Half price today");
    }

    @Test
    public void directPushPostsNotificationTellsAppAndTapOpensMainActivity() throws Exception {
        ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class).setup();
        deliver(app, push("Content", "c", "Title", "Hello", "message", "Welcome back", "Push_flag", "1", "FromMobileNo", "0912"));
        Notification n = onlyNotification();
        assertEquals(app.getString(R.string.notification_channel_id), n.getChannelId());
        assertEquals("Hello", shadowOf(n).getContentTitle().toString());
        assertEquals("Welcome back", shadowOf(n).getBigText().toString());
        assertShown("Hello", "Welcome back");

        // The activity is destroyed first, so the tapped intent is checked by starting a new
        // MainActivity from it.
        open.destroy();
        // Sending the PendingIntent records the activity start, which getNextStartedActivity then
        // returns.
        n.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("1", tapped.getBundleExtra("PUSH").getString("Push_flag"));
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        assertShown("Hello", "Welcome back");
    }

    @Test
    public void jsonPayloadFormsAreRead() {
        // The payload arrives as JSON text under "default" here and under "GCM" on the next line,
        // and each must yield a notification.
        deliver(app, push("default", "{\"Title\":\"Wrapped\",\"message\":\"m1\",\"Push_flag\":\"2\"}"));
        deliver(app, push("GCM", "{\"Title\":\"Inner\",\"message\":\"m2\",\"Push_flag\":\"2\"}"));
        assertEquals(2, notifications().size());
        StringBuilder titles = new StringBuilder();
        // Titles are joined with ';' and matched by containment, so the order of the two
        // notifications does not matter.
        for (Notification n : notifications()) titles.append(shadowOf(n).getContentTitle()).append(';');
        assertTrue(titles.toString(), titles.toString().contains("Wrapped;") && titles.toString().contains("Inner;"));
    }

    @Test
    public void noticePushFetchesMessageFromServerWithFlagShifted() throws Exception {
        // The server holds message 77, and the push's message field carries that id along with
        // flag 13.
        server.put("77", new JSONObject().put("Push_flag", "13").put("Push_Title", "Points").put("Push_Message", "You earned 50"));
        deliver(app, push("Content", "", "Title", "notice", "message", "77", "Push_flag", "13", "FromMobileNo", ""));
        Notification n = onlyNotification();
        assertEquals("Points", shadowOf(n).getContentTitle().toString());
        assertEquals("You earned 50", shadowOf(n).getContentText().toString());
        n.contentIntent.send();
        // The tap bundle is expected to hold "3", although the push and the server both gave "13".
        assertEquals("3", shadowOf(app).getNextStartedActivity().getBundleExtra("PUSH").getString("Push_flag"));
    }

    @Test
    public void noticePushWithServerErrorOrUnknownIdPostsNothing() {
        // No message is stored under GID 404, so the server answers with an empty Remark array.
        deliver(app, push("Content", "", "Title", "t", "message", "404", "Push_flag", "11", "FromMobileNo", ""));
        // The path no longer contains "GetPushMsg", so the server answers 404 with no body, even
        // for the stored GID 5.
        Variable.pushmsg_URL = server.url().replace("PushMsg", "Other");
        server.put("5", new JSONObject());
        deliver(app, push("Content", "", "Title", "t", "message", "5", "Push_flag", "11", "FromMobileNo", ""));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void pictureUrlDownloadsIntoBigPictureNotification() throws Exception {
        // The served bytes are the app's own launcher icon, read from the source tree relative to
        // the working directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        pictures.start();
        try {
            String url = "http://127.0.0.1:" + pictures.getAddress().getPort() + "/pic.png";
            // The picture server is stopped right after delivery, so the download must be finished
            // by the time deliver returns.
            deliver(app, push("Content", "", "Title", "New dish", "message", "Try it", "Push_flag", "1", "FromMobileNo", "", "PicURL", url));
        } finally {
            pictures.stop(0);
        }
        Notification n = onlyNotification();
        assertEquals("New dish", shadowOf(n).getContentTitle().toString());
        // A bitmap with this width shows that the downloaded bytes were decoded into the big
        // picture.
        assertEquals(48, shadowOf(n).getBigPicture().getWidth());
    }

    @Test
    public void newTokenIsSavedAndToldToOpenApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        deliver(app, new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-1"));
        assertEquals("tok-1", MainActivity.settings.getString("RegId", ""));
        assertEquals("tok-1", Variable.RegId);
        // get(0) throws if the app sent no broadcast, and only the first one's message extra is
        // checked.
        Intent told = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("GCMRegOK", told.getStringExtra("message"));
        // A new token is expected to show no dialog, unlike a message push.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void wakeLockIsHeldUntilReleased() {
        WakeLocker.acquire(app);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        assertTrue(first.isHeld());
        // A second acquire while one lock is held is expected to release the first lock rather
        // than stack them.
        WakeLocker.acquire(app);
        assertFalse(first.isHeld());
        WakeLocker.release();
        // release() must let go of the lock acquired last.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
