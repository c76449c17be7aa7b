/*
 * Wraps android.util.Log behind one static switch that starts off; while disabled, each method
 * skips logging and returns -1, otherwise it returns Log's own result.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {
    private static boolean enabled = false;

    public static int debug(String tag, String msg) {
        if (!DebugLog.enabled) {
            // -1 marks a skipped call rather than a count returned by Log.
            return -1;
        }

        return Log.d(tag, msg);
    }

    public static int infoWithThrowable(String tag, String text, Throwable tr) {
        if (!DebugLog.enabled) {
            return -1;
        }
        return Log.i(tag, text, tr);
    }

    /**
     * The flag is static, so this applies to every later call from any caller.
     */
    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    /**
     * 记录错误消息到日志
     */
    public static int error(String tag, String text, Throwable tr) {
        if (!DebugLog.enabled) {
            return -1;
        }

        return Log.e(tag, text, tr);
    }

    public static int info(String tag, String msg) {
        if (!DebugLog.enabled) {
            return -1;
        }

        return Log.i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        if (!DebugLog.enabled) {
            return -1;
        }

        return Log.w(tag, msg);
    }
}
