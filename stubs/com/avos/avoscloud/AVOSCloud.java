/*
 * Stand-in for the cloud SDK (com.avos.avoscloud), which no registry here serves. There is no
 * server: objects live in memory in this process (see AVObject), and are gone when it ends.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVOSCloud {
    private static volatile String applicationId;
    private static volatile boolean debugLog;

    public static void initialize(Context context, String appId, String appKey) {
        applicationId = appId;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLog = enabled;
    }

    /**
     * Every cloud call needs initialize first, as with the real service.
     */
    static void check(String call) throws AVException {
        if (applicationId == null) {
            throw new AVException("AVOSCloud.initialize was not called before " + call);
        }
        if (debugLog) {
            Log.d("AVOSCloud", call);
        }
    }
}
