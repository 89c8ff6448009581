/*
 * Robolectric tests of the entry screen and the setup it triggers. The first run passes through
 * Loading, setup writes default settings plus rows per app and per contact, and later runs go
 * straight to settings unless the pro package is installed.
 */
package evratec.speechtophonelite;

import static evratec.TestDevice.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import evratec.utility.Datasource;
import evratec.utility.SharedSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Captured per test instance and restored after each test, since setupWritesDefaults changes
     * the JVM-wide default locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void firstRunSetsUpThenOpensSettings() throws Exception {
        installApp("com.example.notes");
        setContacts("Ada Lovelace", "555-0101");
        Robolectric.buildActivity(Start.class).setup();
        assertEquals(Loading.class.getName(), nextStarted().getComponent().getClassName());

        Intent main = firstRun();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity settings = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Under the test's default locale, the default emergency number is 911.
        assertEquals("(911)", ((TextView) settings.findViewById(R.id.txtEmergencyNo)).getText().toString());
    }

    @Test
    public void setupWritesDefaults() throws Exception {
        // A Turkish locale makes setup choose 112 instead.
        Locale.setDefault(new Locale("tr", "TR"));
        installApp("com.example.notes");
        setContacts("Ada Lovelace", "555-0101", "Alan Turing", "555-0102");
        firstRun();
        Datasource db = db();
        assertEquals("112", db.getDataStr("EMERGENCY"));
        assertTrue(db.getDataBool("VIBRATOR"));
        assertTrue(db.getDataBool("NOTIFICATIONMESSAGE"));
        assertFalse(db.getDataBool("DIRECTSTARTCALL"));
        assertFalse(db.getDataBool("BACKGROUNDCOLORSET"));
        assertEquals(Color.RED, (int) db.getDataInt("BACKGROUNDCOLOR"));
        assertEquals("-", db.getDataStr("com.example.notes"));
        assertTrue(db.getDataBool("com.example.notes"));
        // Each contact number gets a usage count of 0.
        assertEquals(0, (int) db.getDataInt("555-0102"));
        SharedSettings shared = new SharedSettings(app());
        // SET = OK marks setup as done; BANNER is written as 0, and the fallback 9 would show if
        // it were absent.
        assertEquals("OK", shared.getStr("SET", "-"));
        assertEquals(0, (int) shared.getInt("BANNER", 9));
    }

    @Test
    public void laterRunsOpenSettingsAndProVersionAsksToUninstallLite() throws Exception {
        // With SET already OK, Start skips Loading.
        new SharedSettings(app()).setSettings("SET", "OK");
        Robolectric.buildActivity(Start.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Once the pro package is installed, Start opens the uninstall screen for the lite
        // package.
        installApp("evratec.speechtophonepro");
        Robolectric.buildActivity(Start.class).setup();
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:evratec.speechtophonelite", delete.getDataString());
    }
}
