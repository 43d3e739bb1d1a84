/*
 * Gives typed access to the settings JSON, which is kept in a static field: get parses the raw
 * resource on first use and keeps the result, and each getter walks a fixed path from it.
 * Date-localisation getters read strings under gbsettings.datelocalisation, and section getters
 * read gbsettings.sections.<id> with defaults. Nothing is written back, and a reload happens only
 * after the field is cleared, which is how CommonConstantsTest swaps settings between tests.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.obvizo.digital.R;
import com.obvizo.v2.GBApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

/**
 * The app settings, read once from res/raw/settings.json. Each getter reads the field its name
 * gives; a missing text field reads as "".
 */
public final class Settings {

    /**
     * Null until the first get call; the tests set it back to null by reflection to force a fresh
     * parse.
     */
    private static JSONObject sSettings;

    private static JSONObject get() {
        if (sSettings == null) {
            final Scanner scanner = new Scanner(GBApplication.getAppResources().openRawResource(R.raw.settings), "UTF-8");
            try {
                sSettings = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (final JSONException e) {
                // A malformed file fails the first getter call with an unchecked exception;
                // sSettings stays null, so every later call parses again and fails again.
                throw new IllegalStateException("Invalid settings file", e);
            } finally {
                // Closing the Scanner also closes the resource stream it wraps, on both the
                // success and the failure path.
                scanner.close();
            }
        }
        return sSettings;
    }

    private static String getDatelocalisation(final String name) {
        // gbsettings and datelocalisation must be present: optJSONObject returns null for an
        // absent key, and the next call on that null would throw.
        return get().optJSONObject("gbsettings").optJSONObject("datelocalisation").optString(name);
    }

    /**
     * A section without settings reads as an empty one.
     */
    private static JSONObject getSection(final String sectionId) {
        // Here too gbsettings and sections must be present; only the section entry itself may be
        // absent.
        final JSONObject section = get().optJSONObject("gbsettings").optJSONObject("sections").optJSONObject(sectionId);
        return section != null ? section : new JSONObject();
    }

    public static String getLang() {
        return get().optString("lang");
    }

    public static String getGbsettingsDatelocalisationLocale() {
        return getDatelocalisation("locale");
    }

    public static String getGbsettingsDatelocalisationFormathour() {
        return getDatelocalisation("formathour");
    }

    public static String getGbsettingsDatelocalisationFormattxt1() {
        return getDatelocalisation("formattxt1");
    }

    public static String getGbsettingsDatelocalisationFormattxt2() {
        return getDatelocalisation("formattxt2");
    }

    public static String getGbsettingsDatelocalisationFormattxt3() {
        return getDatelocalisation("formattxt3");
    }

    public static String getGbsettingsDatelocalisationFormattxt4() {
        return getDatelocalisation("formattxt4");
    }

    public static String getGbsettingsDatelocalisationFormattxt5() {
        return getDatelocalisation("formattxt5");
    }

    public static String getGbsettingsDatelocalisationFormattxt6() {
        return getDatelocalisation("formattxt6");
    }

    public static String getGbsettingsDatelocalisationFormattxt7() {
        return getDatelocalisation("formattxt7");
    }

    public static String getGbsettingsDatelocalisationFormattxt8() {
        return getDatelocalisation("formattxt8");
    }

    /**
     * The section's "#RRGGBB" list background colour; white when the section has none.
     */
    public static int getGbsettingsSectionsListbackgroundcolor(final String sectionId) {
        // Color.parseColor also accepts #AARRGGBB and named colours, and throws
        // IllegalArgumentException for a string it can't read.
        return Color.parseColor(getSection(sectionId).optString("listbackgroundcolor", "#FFFFFF"));
    }

    /**
     * The section's list background opacity, from 0 to 1; opaque when the section has none.
     */
    public static float getGbsettingsSectionsListbackgroundopacity(final String sectionId) {
        // optDouble also gives the default when the value can't be read as a number; the cast
        // narrows to float, so 0.8 becomes 0.8f.
        return (float) getSection(sectionId).optDouble("listbackgroundopacity", 1);
    }
}
