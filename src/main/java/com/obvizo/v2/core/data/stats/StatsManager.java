/*
 * Sends this device's push token to the backend as a JSON POST, through one shared instance made
 * on the first getInstance call. The instance keeps no state between calls. Every failure, whether
 * a status other than 200 or an exception while connecting, building the JSON or writing the body,
 * ends in an error log and is never thrown to the caller.
 */
package com.obvizo.v2.core.data.stats;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports to the app backend. GBApplication.onCreate creates the one instance.
 */
public final class StatsManager {

    private static final String TAG = StatsManager.class.getSimpleName();

    private static StatsManager sInstance;

    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }

    /**
     * Tells the backend this device's push token by a POST to its "devices" path. Blocks while
     * the request runs, so callers stay off the main thread.
     */
    public void setDeviceToken(final String token) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(GBApplication.getAppBaseUrl() + "devices").openConnection();
            // With doOutput set, getOutputStream can be opened and HttpURLConnection sends the
            // body as a POST instead of the default GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            final OutputStream out = connection.getOutputStream();
            out.write(new JSONObject().put("appId", CommonConstants.APP_ID).put("deviceToken", token).toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                GBLog.e(TAG, "Device token refused: HTTP " + connection.getResponseCode());
            }
            connection.disconnect();
        } catch (final Exception e) {
            GBLog.e(TAG, "Failed to send the device token", e);
        }
    }
}
