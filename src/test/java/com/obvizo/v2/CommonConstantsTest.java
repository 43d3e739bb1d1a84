/*
 * Checks the values of CommonConstants and how its app locale and date formatters follow Settings.
 * Tests change the localisation by editing the already-parsed settings object through reflection
 * on Settings.sSettings, so no file is touched. An @After hook clears that field so that the next
 * test parses the resource again. Dates are formatted at epoch zero in UTC, which keeps the
 * expected strings independent of the host's time zone.
 */
package com.obvizo.v2;

import com.obvizo.v2.data.Settings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonConstantsTest {

    private static Field settingsField() throws Exception {
        final Field field = Settings.class.getDeclaredField("sSettings");
        field.setAccessible(true);
        return field;
    }

    /**
     * Replaces the language and locale of the settings that the app loaded from its file.
     */
    private static void setLocalisation(final String lang, final String locale) throws Exception {
        // Forces the settings to load, so the field read next is not null.
        Settings.getLang();
        final JSONObject settings = (JSONObject) settingsField().get(null);
        // Edits the shared object in place; formatEpoch builds its CommonFormater after this call,
        // so it picks up the new locale.
        settings.put("lang", lang).getJSONObject("gbsettings").getJSONObject("datelocalisation").put("locale", locale);
    }

    @After
    public void reloadSettings() throws Exception {
        // Without this reset the edited settings would carry into later tests in the same JVM,
        // because Settings keeps them in a static field.
        settingsField().set(null, null);
    }

    private static String formatEpoch(final String pattern) {
        final DateFormat format = new CommonConstants.CommonFormater(pattern).getDateFormat();
        // UTC pins Date(0) to one calendar day everywhere; in zones west of UTC it would format as
        // the day before.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(0));
    }

    @Test
    public void constantsAndDatesComeFromResourcesAndSettings() {
        assertEquals("obvizo-digital", CommonConstants.APP_ID);
        assertEquals(3, CommonConstants.NB_AUTHENT_RETRY);
        assertEquals("obvizo://article/", CommonConstants.APP_ARTICLE_INDEXING_BASE);
        assertEquals("android-app://com.obvizo.digital/obvizo/article/1/2/", String.format(CommonConstants.APP_ARTICLE_INDEXING_URI, 1, 2));
        assertEquals(56, CommonConstants.NAVBAR_HEIGHT);
        assertEquals("obvizo.map", CommonConstants.MAPBOX_ID);
        assertEquals(Locale.FRANCE, CommonConstants.getAppLocale());
        assertEquals("EEEE dd MMMM yyyy", CommonConstants.DateTag.DATE.formater.mPattern);
        assertEquals("HH'h'mm", CommonConstants.DateTag.HEURE.formater.mPattern);
        assertEquals("EEE dd MMM", CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7.mPattern);
        assertEquals("jeudi 01 janvier 1970", CommonConstants.DateTag.DATE.formater.getDateFormat().format(new GregorianCalendar(1970, 0, 1).getTime()));
    }

    @Test
    public void localeFollowsSettings() throws Exception {
        // The three cases show the rule the test expects: a locale with a country wins over lang
        // (fr_CA gives French month names), a locale without a country falls back to lang (de
        // gives Locale.GERMANY), and an unknown lang gives Locale.US with English day names.
        setLocalisation("de", "fr_CA");
        assertEquals(new Locale("fr", "CA"), CommonConstants.getAppLocale());
        assertEquals("janv. 1970", formatEpoch("MMM yyyy"));
        setLocalisation("de", "fr");
        assertEquals(Locale.GERMANY, CommonConstants.getAppLocale());
        setLocalisation("xx", "");
        assertEquals(Locale.US, CommonConstants.getAppLocale());
        assertEquals("Thursday", formatEpoch("EEEE"));
    }

    @Test
    public void shortCodesWithCountryFormatInTheirLanguage() throws Exception {
        // A bare lang code is expected to gain a country, so es formats in Spanish and pt becomes
        // pt_PT.
        setLocalisation("es", "");
        assertEquals("01 enero 1970 jueves", formatEpoch("dd MMMM yyyy EEEE"));
        setLocalisation("pt", "");
        assertEquals(new Locale("pt", "PT"), CommonConstants.getAppLocale());
    }
}
