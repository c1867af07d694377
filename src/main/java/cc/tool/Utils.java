/*
 * Filters out repeated taps that arrive less than 500 ms after the last accepted one.
 */
package cc.tool;

public class Utils {
    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 500) {
            return true;
        }
        // Rejected taps leave the timestamp unchanged, so the window counts from the last accepted
        // tap.
        lastClickTime = time;
        return false;
    }
}
