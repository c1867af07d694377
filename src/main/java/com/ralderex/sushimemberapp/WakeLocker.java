package com.ralderex.sushimemberapp;

import android.content.Context;
import android.os.PowerManager;

/**
 * This class helps to take the advantage of PowerManager's Wakelock mechanism
 */
public abstract class WakeLocker {

    /**
     * At most one lock is held at a time, because acquire releases the previous one first.
     */
    private static PowerManager.WakeLock wakeLock;

    /**
     * Acquires the wake lock
     */
    public static void acquire(Context context) {
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen on briefly after release, and ACQUIRE_CAUSES_WAKEUP
        // turns the screen on when the lock is taken.
        int flags = PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE;
        wakeLock = pm.newWakeLock(flags, "WakeLock");
        wakeLock.acquire();
    }

    /**
     * Releases the wake lock
     */
    public static void release() {
        // Clearing the field keeps a later release or acquire from releasing the same lock twice.
        if (wakeLock != null) wakeLock.release();
        wakeLock = null;
    }
}
