/*
 * Turns incoming push messages into in-app broadcasts and system notifications, and records
 * refreshed registration tokens. onMessageReceived reads the payload in one of two formats: flat
 * data keys, or a JSON string that may be wrapped in a "{default=...}" map dump and nested under a
 * GCM key. It then takes one of three routes. A picture URL leads to a broadcast and a background
 * image download before a big-picture notification. A Push_flag of 10 or more triggers a server
 * lookup through GetPushMsg, which re-dispatches the result. Anything else gets a broadcast and a
 * text notification.
 */
package com.ralderex.sushimemberapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cc.tool.HttpHelper;
import cc.tool.Variable;
import cc.tool.fmod;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    private static final String CHANNEL_NAME = "FCM";
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";
    /**
     * Shared counter used by the service and both AsyncTasks; each notification draws two values,
     * one as the PendingIntent request code and one as the notification id (the first notification
     * uses 0 and 1). Distinct request codes keep PendingIntents for the same activity from being
     * merged, since extras are not part of intent matching.
     */
    private static final AtomicInteger notificationId = new AtomicInteger();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        JSONObject jsonObj = null;
        messageData messageData = null;
        if (Variable.debugMode) Log.d(TAG, "From: " + remoteMessage.getFrom());
        try {
            // Returns before any parsing or dispatch when there is no data map.
            if (remoteMessage.getData() == null) return;
            if (Variable.debugMode) Log.d(TAG, "onMessage message is " + remoteMessage.getData());
            messageData = new messageData();
            // Preset so the picture check further down compares against an empty string whenever
            // the flat payload has no PicURL key or the fallback parse throws before reaching it.
            messageData.PicUrl = "";
            // A Content key selects the flat-key format; its absence selects the JSON-string
            // format in the else branch.
            if (remoteMessage.getData().get("Content") != null) {
                messageData.Content = remoteMessage.getData().get("Content").toString();
                messageData.Title = remoteMessage.getData().get("Title").toString();
                messageData.message = remoteMessage.getData().get("message").toString();
                messageData.Push_flag = remoteMessage.getData().get("Push_flag").toString();
                messageData.FromMobileNo = remoteMessage.getData().get("FromMobileNo").toString();
                if(remoteMessage.getData().get("PicURL")!=null){
                    messageData.PicUrl=remoteMessage.getData().get("PicURL").toString();
                }
            } else {
                // A malformed payload still falls through to the dispatch below
                try {
                    String strMsg = remoteMessage.getData().toString();
                    // A map printed as {default={"Title":"x"}} has everything up to the first '='
                    // dropped, giving {"Title":"x"}}, and then its final character removed,
                    // leaving {"Title":"x"}.
                    if (strMsg.indexOf("{default=") >= 0) {
                        strMsg = strMsg.substring(strMsg.indexOf("=") + 1);
                        strMsg = strMsg.substring(0, strMsg.length() - 1);
                    }
                    jsonObj = new JSONObject(strMsg);
                    // A GCM field replaces the object being read.
                    if (jsonObj.has("GCM")) {
                        // The GCM value is itself a JSON string, so it is parsed a second time and
                        // the outer object is discarded.
                        String GCMStr = fmod.GetDataVal(jsonObj, "GCM", "");
                        jsonObj = new JSONObject(GCMStr);
                    }
                    messageData.Content = fmod.GetDataVal(jsonObj, "Content", "");
                    messageData.Title = fmod.GetDataVal(jsonObj, "Title", "");
                    messageData.message = fmod.GetDataVal(jsonObj, "message", "");
                    messageData.Push_flag = fmod.GetDataVal(jsonObj, "Push_flag", "");
                    messageData.FromMobileNo = fmod.GetDataVal(jsonObj, "FromMobileNo", "");
                    messageData.PicUrl=fmod.GetDataVal(jsonObj, "PicURL", "");
                } catch (Exception ex) {
                }
            }
            if (Variable.debugMode) Log.d("swa-GCM", "onMessage message is " + messageData);
            int noticeFlagOffset = 10;
            // A picture URL takes precedence over the flag, so a picture push is never routed to
            // the server lookup.
            if(!messageData.PicUrl.equals("")){
                CommonUtilities.displayMessage(this, messageData);
                new generatePictureStyleNotification(this,messageData).execute();
            }
            else if (fmod.Cint(messageData.Push_flag) >= noticeFlagOffset) {
                GetPushMsg oGetPushMsg = new GetPushMsg();
                // Argument order must match the query built in GetPushMsg.doInBackground:
                // enterprise, mobile number, group, then GID.
                oGetPushMsg.execute(Variable.EnterpriseID, Variable.FromMobileNo, Variable.GroupNo, messageData.message);
            } else {
                CommonUtilities.displayMessage(this, messageData);
                generateNotification(this, messageData);
            }
        } catch (Exception ex) {
            // Any exception during parsing or dispatch drops the message without a broadcast or
            // notification.
            return;
        }
    }

    @Override
    public void onNewToken(String token) {
        if(Variable.debugMode) Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }
    private void scheduleJob() {
    }
    private void handleNow() {
        if(Variable.debugMode) Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
        if(Variable.debugMode) Log.d(TAG,token);
        // The service can run without MainActivity having started, so the shared preferences
        // reference is created here if it is still null.
        if(MainActivity.settings==null){
            MainActivity.settings  = PreferenceManager.getDefaultSharedPreferences(this);
        }
        SharedPreferences.Editor preferencesEditor = MainActivity.settings.edit();
        preferencesEditor.putString("RegId",token);
        // commit writes synchronously, so the token is on disk before the broadcast below is sent.
        preferencesEditor.commit();
        Variable.RegId=token;
        messageData messageData = new messageData();
        messageData.Content="GCMRegOK";
        messageData.Title="GCMRegOK";
        messageData.message="GCMRegOK";
        messageData.Push_flag="GCMRegOK";
        // All four text fields carry the same marker so the broadcast is recognizable as a
        // registration notice; FromMobileNo and PicUrl stay null.
        CommonUtilities.displayMessage(this, messageData);
    }

    private void sendNotification(String messageBody) {

    }

    /**
     * Posts a plain text notification whose tap opens MainActivity with the message fields; errors
     * are printed and no notification is shown.
     */
    private void generateNotification(Context context, messageData messageData) {
        int icon = R.mipmap.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = null;
        String title;
        NotificationCompat.Builder builder;

        try {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            title = messageData.Title;

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent notificationIntent = new Intent(context, MainActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("message", messageData.message);
            mBundle.putString("Title", messageData.Title);
            mBundle.putString("Content", messageData.Content);
            mBundle.putString("Push_flag", messageData.Push_flag);
            mBundle.putString("FromMobileNo", messageData.FromMobileNo);
            // The fields travel as one Bundle under the "PUSH" extra; PicUrl is not included.
            notificationIntent.putExtra("PUSH", mBundle);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 12 a mutability flag is required, so FLAG_IMMUTABLE is used there;
            // older versions use FLAG_ONE_SHOT so the intent can fire only once.
            PendingIntent intent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    ? PendingIntent.getActivity(context, notificationId.getAndIncrement(), notificationIntent, PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getActivity(context, notificationId.getAndIncrement(), notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            // The builder's channel id must match the id of the channel created just below, or the
            // notification is not shown on Android 8 and later.
            builder = new NotificationCompat.Builder(context,getString(R.string.notification_channel_id))
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentIntent(intent)
                    .setContentTitle(title)
                    .setContentText(messageData.message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageData.message))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher))
                    .setSound(defaultSoundUri);
            // Creating a channel whose id already exists does not recreate it; only its name and
            // description are updated, so the remaining settings apply from the first call.
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
            // This is the second counter value taken for this notification, different from the
            // request code above.
            notificationManager.notify(notificationId.getAndIncrement(), builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Downloads the image at PicUrl off the main thread, then posts a big-picture notification
     * carrying the same extras as the text notification.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String title, message, imageUrl;
        private messageData receivedMessage;

        /**
         * Title, message and URL are copied out when the task is created, and the whole object is
         * kept for the intent extras.
         */
        public generatePictureStyleNotification(Context context, messageData messageData) {
            super();
            this.mContext = context;
            this.title = messageData.Title;
            this.message = messageData.message;
            this.imageUrl = messageData.PicUrl;
            this.receivedMessage=messageData;
        }

        /**
         * The execute parameters are not used. The method returns null on any connection or decode
         * failure, and a null bitmap reaches onPostExecute.
         */
        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(this.imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(in);
                return myBitmap;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The return value is computed before finally runs, so the stream is fully decoded
                // before the connection is closed.
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        /**
         * Runs on the main thread after the download has finished, successfully or not.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            NotificationManager notificationManager = null;
            NotificationCompat.Builder builder;
            try {
                notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(mContext, MainActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("message", this.receivedMessage.message);
                mBundle.putString("Title", this.receivedMessage.Title);
                mBundle.putString("Content", this.receivedMessage.Content);
                mBundle.putString("Push_flag", this.receivedMessage.Push_flag);
                mBundle.putString("FromMobileNo", this.receivedMessage.FromMobileNo);
                notificationIntent.putExtra("PUSH", mBundle);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent intent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        ? PendingIntent.getActivity(mContext, notificationId.getAndIncrement(), notificationIntent, PendingIntent.FLAG_IMMUTABLE)
                        : PendingIntent.getActivity(mContext, notificationId.getAndIncrement(), notificationIntent, PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // The second setLargeIcon call replaces the launcher icon set just before it with
                // the downloaded bitmap.
                builder = new NotificationCompat.Builder(mContext,getString(R.string.notification_channel_id))
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setContentIntent(intent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher))
                        .setSound(defaultSoundUri)
                        .setLargeIcon(result)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(result));

                NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(CHANNEL_DESC);
                channel.setShowBadge(true);
                channel.canShowBadge();
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                notificationManager.createNotificationChannel(channel);
                notificationManager.notify(notificationId.getAndIncrement(), builder.build());
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }

    /**
     * Fetches the full content for a reference push and dispatches it as a picture or text
     * notification.
     */
    class GetPushMsg extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            String re = "";
            try {
                HttpHelper oHttpHelper = new HttpHelper(MyFirebaseMessagingService.this.getBaseContext());
                boolean flag = false;
                // The lookup endpoint is derived by replacing every "PushMsg" in the configured
                // push URL with "GetPushMsg".
                String weburl = Variable.pushmsg_URL.replace("PushMsg", "GetPushMsg");
                // Parameters are sent in the query string and the POST body is empty.
                String DataStr = "EnterpriseID=" + args[0] + "&MobileNo=" + args[1] + "&GroupNo=" + args[2] + "&GID=" + args[3];
                flag = oHttpHelper.HttpWebResponsePost(weburl + "?" + DataStr, "", "UTF-8", "");
                if (flag) {
                    if (Variable.debugMode) Log.v("GetPushMsg", oHttpHelper.sringRegust);
                    // The "OK," prefix marks success for onPostExecute; on failure the helper's
                    // error text is returned instead, or the exception message ("null" if it has
                    // none).
                    re = String.format("OK,%s", oHttpHelper.sringRegust);
                } else {
                    re = oHttpHelper.erMsgRegust;
                    if (Variable.debugMode) Log.v("GetPushMsg", oHttpHelper.erMsgRegust);
                }
            } catch (Exception ex) {
                if (Variable.debugMode) Log.e("Error: ", String.valueOf(ex.getMessage()));
                re = String.valueOf(ex.getMessage());
            }
            return re;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String re) {
            if (Variable.debugMode) Log.e("GetPushMsg", re);
            // This matches "OK" anywhere in the result, including inside an error message.
            if (re.trim().indexOf("OK") >= 0) {
                // The reply is a JSON object whose Remark field holds a JSON array as a string;
                // parse failures fall back to the empty defaults given.
                re = re.trim().replace("OK,", "");
                JSONObject jsonObj = fmod.jsonObjParse(re, "{}");
                re = fmod.GetDataVal(jsonObj, "Remark", "");
                JSONArray jsonArryParam = fmod.jsonArryParse(re, "[]");
                if (jsonArryParam.length() > 0) {
                    messageData messageData = new messageData();
                    try {
                        // Only the first array element is used; an empty array produces no
                        // broadcast or notification.
                        JSONObject pjsonObj = jsonArryParam.getJSONObject(0);
                        int noticeFlagOffset = 10;
                        String PID = fmod.GetDataVal(pjsonObj, "Push_flag", "0");
                        // Subtracts the offset so the dispatched flag is the base category, for
                        // example 12 becomes 2; values below 10, including the default 0, are kept
                        // as they are.
                        if (fmod.Cint(PID) >= noticeFlagOffset) {
                            PID = (fmod.Cint(PID) - noticeFlagOffset) + "";
                        }
                        messageData.Content = fmod.GetDataVal(pjsonObj, "Push_content", "");
                        messageData.Title = fmod.GetDataVal(pjsonObj, "Push_Title", "");
                        messageData.message = fmod.GetDataVal(pjsonObj, "Push_Message", "");
                        messageData.Push_flag = PID;
                        messageData.FromMobileNo=fmod.GetDataVal(pjsonObj, "FromMobileNo", "");
                        messageData.PicUrl=fmod.GetDataVal(pjsonObj, "PicURL", "");
                        // Unlike onMessageReceived, the broadcast here is sent before choosing
                        // between the picture and text notifications.
                        CommonUtilities.displayMessage(MyFirebaseMessagingService.this, messageData);
                        if(!"".equals(messageData.PicUrl)){
                            new generatePictureStyleNotification(MyFirebaseMessagingService.this, messageData).execute();
                        }
                        else{
                            generateNotification(MyFirebaseMessagingService.this, messageData);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
