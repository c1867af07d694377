package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push client library's message: the sender in "from", every other extra as the
 * data map.
 */
public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!"from".equals(key)) data.put(key, String.valueOf(extras.get(key)));
        }
        return data;
    }
}
