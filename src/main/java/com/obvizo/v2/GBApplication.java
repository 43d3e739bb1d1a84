/*
 * Stores the Application and its context in static fields during onCreate, so other code,
 * including the static initializers in CommonConstants, can reach them through static getters. It
 * keeps two process-wide counters that callers adjust through increment and decrement pairs. It
 * also resolves the app's identity (API key, secret, name, icon, splash), either from sandbox
 * fields or from CommonConstants depending on isSandboxApp.
 */
package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.obvizo.digital.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GBApplication extends MultiDexApplication {

    private static Context context;
    private static Application application;
    private static final String TAG = GBApplication.class.getSimpleName();

    private static int mCounterForBackground = 0;//To have the state of the application : if mCounterForBackground > 0 : app is foreground else background
    /**
     * A plain counter whose value is simply the balance of incrementNavigationDepth and
     * decrementNavigationDepth calls.
     */
    private static int mNavigationDepth = 0;

    private static String mSandboxAppBaseUrl = null;
    /**
     * Because this is empty, getSandboxDirPrefix adds nothing to preference file names.
     */
    private static String mCurrentAppId = "";
    private static String mApiKey = null;
    private static String mApiSecret = null;
    private static String mAppName = null;
    private static Bitmap mAppIcon = null;
    private static String mAppSplashscreen = null;
    /**
     * The resource id that the sandbox splash fallback decodes; it starts at -1.
     */
    private static int mDefaultSplash = -1;

    @Override
    public void onCreate() {
        super.onCreate();

        // These assignments must run before anything touches CommonConstants, whose static
        // initializers call getAppContext() and getAppResources().
        GBApplication.application = this;
        GBApplication.context = this.getApplicationContext();

        // An unavailable Play Services only produces a log line; startup continues either way.
        final int isPlay = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (isPlay != ConnectionResult.SUCCESS) {
            GBLog.e(TAG, GooglePlayServicesUtil.getErrorString(isPlay));
        }

        // init Stats
        StatsManager.getInstance();

        // Logs the sandbox flag, which is "false" here.
        GBLog.important(TAG, isSandboxApp() + "");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here makes classes in
        // secondary dex files loadable for the rest of startup.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return GBApplication.context;
    }

    public static Resources getAppResources() {
        // This dereferences the static context, so it only works once onCreate has set it.
        return GBApplication.context.getResources();
    }

    public static AssetManager getAppAssetManager() {
        return GBApplication.context.getAssets();
    }

    public static Application getApplication() {
        return GBApplication.application;
    }

    public static void incrementCounter() {
        ++mCounterForBackground;
        GBLog.d(TAG, "counterBackground;" + String.valueOf(mCounterForBackground));
    }

    public static void decrementCounter() {

        --mCounterForBackground;
        GBLog.d(TAG, "counterBackground;" + String.valueOf(mCounterForBackground));
        // The background message fires only when the count lands exactly on zero, for example 1 →
        // 0 after the last decrement.
        if (mCounterForBackground == 0) {
            GBLog.d(TAG, "applicatiion is in background");
        }
    }

    public static int getCounterStateForBackground() {
        return mCounterForBackground;
    }

    public static int getNavigationDepth() {
        return mNavigationDepth;
    }

    public static void incrementNavigationDepth() {
        ++mNavigationDepth;
        GBLog.d(TAG, "navigationDepth;" + String.valueOf(mNavigationDepth));
    }

    public static void decrementNavigationDepth() {
        --mNavigationDepth;
        GBLog.d(TAG, "navigationDepth;" + String.valueOf(mNavigationDepth));
    }

    public static String getAppBaseUrl() {
        return CommonConstants.BASE_URL;
    }

    public static String getAppCustomSettingsUrl() {
        return CommonConstants.CUSTOM_SETTINGS_URL;
    }

    /**
     * Returning false sends every getter below down its non-sandbox branch, using the
     * CommonConstants values and the bundled drawables.
     */
    public static boolean isSandboxApp() {
        return false;
    }

    public static String getSandboxDirPrefix() {
        return mCurrentAppId;
    }

    public static String getApiKey() {
        return isSandboxApp() ? mApiKey : CommonConstants.WM_API_KEY;
    }

    public static String getApiSecretKey() {
        return isSandboxApp() ? mApiSecret : CommonConstants.WM_API_SECRET;
    }

    public static String getAppName() {
        return isSandboxApp() ? mAppName : CommonConstants.APP_NAME;
    }

    public static Bitmap getAppIcon() {
        // Outside sandbox mode this decodes R.drawable.icon again on every call and returns a new
        // Bitmap each time.
        return (isSandboxApp() && mAppIcon != null) ? mAppIcon : BitmapFactory.decodeResource(getAppResources(), R.drawable.icon);
    }

    public static Bitmap getAppSplashscreen() {
        if (isSandboxApp()) {
            if (mAppSplashscreen != null) {
                try {
                    // The splash file name is looked up in the app-private "splashscreens"
                    // directory; FileNotFoundException drops through to the default resource.
                    File splashFile = new File(getAppContext().getDir("splashscreens", Context.MODE_PRIVATE), mAppSplashscreen);
                    return BitmapFactory.decodeStream(new FileInputStream(splashFile));
                } catch (FileNotFoundException e) {
                    // fall back to the default splash below
                }
            }
            return BitmapFactory.decodeResource(getAppContext().getResources(), mDefaultSplash);
        } else {
            return BitmapFactory.decodeResource(getAppResources(), R.drawable.splash2x);
        }
    }

}
