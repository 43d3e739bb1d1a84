/*
 * Holds app-wide constants: server URLs, API credentials, deep-link prefixes, preference names and
 * date formatters, most of them read from Android resources or from Settings when the class is
 * first initialized. Those initializers call GBApplication.getAppContext(), so the class must not
 * be touched before GBApplication.onCreate has stored the context, or class initialization fails.
 * CommonFormater keeps a pattern and builds its SimpleDateFormat only on first use, choosing the
 * locale by the same rules as getAppLocale but without its exception fallback. DateTag ties
 * placeholder strings to those formatters.
 */
package com.obvizo.v2;

import com.obvizo.digital.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CommonConstants {

    // URLs
    public final static String BASE_URL = GBApplication.getAppContext().getString(R.string.base_url);
    /**
     * Each of these is read once, at class initialization, and then stays fixed for the life of
     * the process.
     */
    public final static String CUSTOM_SETTINGS_URL = GBApplication.getAppContext().getString(R.string.custom_settings_url);
    public final static String WM_API_KEY = GBApplication.getAppContext().getString(R.string.wm_api_key);
    public final static String WM_API_SECRET = GBApplication.getAppContext().getString(R.string.wm_api_secret);
    public final static String APP_NAME = GBApplication.getAppContext().getString(com.adtech.mobilesdk.R.string.app_name);
    public final static String APP_ID = GBApplication.getAppContext().getString(R.string.wm_webzine);
    /**
     * This goes through getAppResources(), which needs the same stored context as getAppContext().
     */
    public final static int NB_AUTHENT_RETRY = GBApplication.getAppResources().getInteger(R.integer.nb_connection_retry);

    // Deep Linking
    public static String DEEP_LINKING_CUSTOM_SCHEME = GBApplication.getAppContext().getString(R.string.deep_link_custom_scheme) + "://";
    /**
     * Built from DEEP_LINKING_CUSTOM_SCHEME at initialization, so it must stay declared after that
     * field; reassigning the non-final scheme later does not change this value.
     */
    public final static String APP_ARTICLE_INDEXING_BASE = DEEP_LINKING_CUSTOM_SCHEME + "article/";
    /**
     * A template with two %s slots for String.format; its scheme segment is the raw resource
     * value, without the "://" that DEEP_LINKING_CUSTOM_SCHEME appends.
     */
    public final static String APP_ARTICLE_INDEXING_URI = "android-app://com.obvizo.digital/" + GBApplication.getAppContext().getString(R.string.deep_link_custom_scheme) + "/article/%s/%s/";

    // Navbar Height
    public final static int NAVBAR_HEIGHT = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_height);

    // SharedPreferences
    public static String SOCIAL_NETWORK_SHARED_PREFERENCES = "GB_social_network_preferences";
    public static String APP_GENERAL_SHARED_PREFERENCES = "GB_app_general_preferences";
    public static String APP_START_SHARED_PREFERENCES = "GB_app_start_preferences";
    /**
     * These are only names. GCMRegistrationService prefixes this one with
     * GBApplication.getSandboxDirPrefix(), which is empty here, so the file name is the bare
     * constant.
     */
    public static String STAT_SHARED_PREFERENCES = "GB_stat_preferences";
    public static String FACEBOOK_SHARED_PREFERENCES = "facebook_had_been_logged";
    public static String TWITTER_SHARED_PREFERENCES = "twitter_had_been_logged";
    public static String LOGIN_LAST_VALID_SHARED_PREFERENCES = "last_valid_login";
    public static String LOGIN_SECRET_SHARED_PREFERENCES = "secret_valid_login";
    public static String LOGIN_LAST_CONNECTION_TIMESTAMP = "last_connection_timestamp";
    public static String CURRENT_PLAYING_SHARED_PREFERENCES = "currentPlaying";

    // dates
    public static CommonFormater DATE_INPUT_FORMATTER_GMT1 = new CommonFormater("yyyy'-'MM'-'dd'T'HH':'mm':'ssZ");
    /**
     * This has the same layout as GMT1 but uses a space instead of 'T' and has no zone field, so
     * text is read in the formatter's default time zone.
     */
    public static CommonFormater DATE_INPUT_FORMATTER_GMT2 = new CommonFormater("yyyy'-'MM'-'dd' 'HH':'mm':'ss");
    public static CommonFormater DATE_INPUT_FORMATTER_WITHOUT_HOURS = new CommonFormater("yyyy'-'MM'-'dd");

    /**
     * Quoted characters are literals, so day 5 of month 3 prints as 05/03 followed by the
     * four-digit year.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMyyyy = new CommonFormater("dd'/'MM'/'yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMMyyyy_HHmmUhr = new CommonFormater("dd'. 'MMMM' 'yyyy', 'HH':'mm' Uhr'");
    public static CommonFormater DATE_OUTPUT_FORMATTER_yyyyMMdd = new CommonFormater("yyyy'/'MM'/'dd");
    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmm = new CommonFormater("HH':'mm");
    /**
     * h is the 1–12 hour and aa the AM/PM marker, so half past two in the afternoon gives 2:30PM
     * in an English locale.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_hmmaa = new CommonFormater("h':'mmaa");
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMMyyyy = new CommonFormater("dd' 'MMMM' 'yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMM = new CommonFormater("dd'/'MM");
    public static CommonFormater DATE_OUTPUT_FORMATTER_MMyyyy = new CommonFormater("MM'/'yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_MMMMyyyy = new CommonFormater("MMMM' 'yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMM = new CommonFormater("dd' 'MMMM");
    public static CommonFormater DATE_OUTPUT_FORMATTER_EEEE = new CommonFormater("EEEE");
    public static CommonFormater DATE_OUTPUT_FORMATTER_dd = new CommonFormater("dd");

    /**
     * These leave separators unquoted, but '/' and ':' are not pattern letters, so they print
     * literally just as quoted ones do.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMyy_HHmm = new CommonFormater("dd/MM/yy HH:mm");
    public static CommonFormater DATE_OUTPUT_FORMATTER_mmss = new CommonFormater("mm:ss");
    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmmss = new CommonFormater("HH:mm:ss");
    public static CommonFormater DATE_OUTPUT_FORMATTER_yyyyMMdd_HHmm = new CommonFormater("yyyy/MM/dd HH:mm");

    /**
     * The pattern text comes from Settings at class initialization; a bad pattern only throws when
     * getDateFormat first builds the SimpleDateFormat.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonFormater(Settings.getGbsettingsDatelocalisationFormathour());
    /**
     * Every 'c' is turned into 'E', the SimpleDateFormat day-of-week letter, including any inside
     * quoted text; for example "cccc dd" becomes "EEEE dd".
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt1().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt2().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt3().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt4().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT5 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt5().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT6 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt6().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT7 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt7().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt8().replace("c", "E"));

    /**
     * The three input formatters are ordered from the most detailed, date-time with zone, down to
     * date only.
     */
    public static final CommonFormater[] FORMATERS = new CommonFormater[]{DATE_INPUT_FORMATTER_GMT1, DATE_INPUT_FORMATTER_GMT2, DATE_INPUT_FORMATTER_WITHOUT_HOURS};

    public enum MinimalMode {
        COLOR, PICTURE
    }

    public static final String MAPBOX_ID = GBApplication.getAppContext().getString(R.string.mapbox_mapid);
    public static final String MAPBOX_ACCESSTOKEN = GBApplication.getAppContext().getString(R.string.mapbox_accesstoken);

    /**
     * Pairs a placeholder such as "[DATE]" with the formatter that renders it; tag holds the
     * literal text including the brackets.
     */
    public enum DateTag {
        /**
         * DATE reuses DATETXT4's formatter, and HOUR and HEURE share the hour formatter, so each
         * pair yields identical output.
         */
        DATE(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATE]"),
        HOUR(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[HOUR]"),
        HEURE(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[HEURE]"),
        DATETXT1(DATE_OUTPUT_FORMATTER_GB_DATETXT1, "[DATETXT1]"),
        DATETXT2(DATE_OUTPUT_FORMATTER_GB_DATETXT2, "[DATETXT2]"),
        DATETXT3(DATE_OUTPUT_FORMATTER_GB_DATETXT3, "[DATETXT3]"),
        DATETXT4(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATETXT4]"),
        DATETXT5(DATE_OUTPUT_FORMATTER_GB_DATETXT5, "[DATETXT5]"),
        DATETXT6(DATE_OUTPUT_FORMATTER_GB_DATETXT6, "[DATETXT6]"),
        DATETXT7(DATE_OUTPUT_FORMATTER_GB_DATETXT7, "[DATETXT7]"),
        DATETXT8(DATE_OUTPUT_FORMATTER_GB_DATETXT8, "[DATETXT8]");

        public final String tag;
        public final CommonFormater formater;

        DateTag(final CommonFormater f, final String tag) {
            this.tag = tag;
            this.formater = f;
        }
    }

    /**
     * Maps the app's short language codes to locales; any unlisted code, and null (since
     * "us".equals(null) is false), falls through to Locale.US.
     */
    private static Locale getLocale(final String l) {
        Locale res = null;

        if ("us".equals(l)) {
            res = Locale.US;
        } else if ("fr".equals(l)) {
            res = Locale.FRANCE;
        } else if ("it".equals(l)) {
            res = Locale.ITALY;
        } else if ("no".equals(l)) {
            // These codes have no Locale constant, so the locale is built from its language and
            // country.
            res = new Locale("no", "NO");
        } else if ("es".equals(l)) {
            res = new Locale("es", "ES");
        } else if ("nl".equals(l)) {
            res = new Locale("nl", "NL");
        } else if ("de".equals(l)) {
            res = Locale.GERMANY;
        } else if ("jp".equals(l)) {
            res = Locale.JAPAN;
        } else if ("pt".equals(l)) {
            res = new Locale("pt", "PT");
        } else if ("zh1".equals(l)) {
            res = Locale.TAIWAN;
        } else if ("zh2".equals(l)) {
            res = Locale.CHINA;
        } else {
            res = Locale.US;
        }

        return res;
    }

    /**
     * A settings locale of exactly five characters containing '_' wins; otherwise the language
     * code from Settings.getLang() goes through getLocale.
     */
    public static Locale getAppLocale() {
        Locale result = null;
        try {
            final String loc = Settings.getGbsettingsDatelocalisationLocale();
            if (loc.length() == 5 && loc.contains("_")) {
                // For "fr_CA", substring(0, 2) gives "fr" and substring(3) gives "CA".
                result = new Locale(loc.substring(0, 2), loc.substring(3));
            } else {
                result = CommonConstants.getLocale(Settings.getLang());
            }
        } catch (final Exception e) {
            GBLog.e("LOCALE", "Problem on getting app Locale", e);
            // Any failure while reading settings, such as a null locale string throwing on
            // length(), falls back to the device default instead of propagating.
            result = Locale.getDefault();
        }

        return result;
    }

    /**
     * Wraps a pattern string so that the costly SimpleDateFormat is created only when a caller
     * first needs it.
     */
    public static class CommonFormater {

        DateFormat mFormat;
        public String mPattern;

        public CommonFormater(final String template) {
            mPattern = template;
        }

        /**
         * The format and its locale are fixed by the first call; later changes to the locale
         * settings do not affect a formatter that is already cached.
         */
        public DateFormat getDateFormat() {
            if (mFormat == null) {
                final String loc = Settings.getGbsettingsDatelocalisationLocale();
                if (loc.length() == 5 && loc.contains("_")) {
                    // The same five-character rule as getAppLocale, but an exception here reaches
                    // the caller instead of falling back to the default locale.
                    mFormat = new SimpleDateFormat(mPattern, new Locale(loc.substring(0, 2), loc.substring(3)));
                } else {
                    mFormat = new SimpleDateFormat(mPattern, CommonConstants.getLocale(Settings.getLang()));
                }
            }
            return mFormat;
        }
    }

}
