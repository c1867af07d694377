package com.ralderex.sushimemberapp;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the open app of a push through an in-app broadcast that MainActivity listens on.
 */
public final class CommonUtilities {
    static final String DISPLAY_MESSAGE_ACTION = "com.ralderex.sushimemberapp.DISPLAY_MESSAGE";

    /**
     * Carries the message under the same keys as the "PUSH" bundle of a notification.
     */
    static void displayMessage(Context context, messageData messageData) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // Limiting the broadcast to this app's own package keeps other installed apps from
        // receiving the message.
        intent.setPackage(context.getPackageName());
        // The keys must match what MainActivity.showPush reads, which is "Title" and "message".
        intent.putExtra("message", messageData.message);
        intent.putExtra("Title", messageData.Title);
        intent.putExtra("Content", messageData.Content);
        intent.putExtra("Push_flag", messageData.Push_flag);
        intent.putExtra("FromMobileNo", messageData.FromMobileNo);
        context.sendBroadcast(intent);
    }
}
