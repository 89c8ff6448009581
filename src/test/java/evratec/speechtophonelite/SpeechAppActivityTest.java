/*
 * Robolectric tests of how a spoken phrase picks the app to launch. setUp installs a recognizer
 * and three apps, runs first-run setup, and keeps the settings screen so that tests can change
 * per-app state through saveAppSettings. say() then builds the voice screen and feeds it phrases,
 * and the launched intent is read with nextStarted.
 */
package evratec.speechtophonelite;

import static evratec.TestDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeechAppActivityTest {

    private MainActivity settings;

    @Before
    public void setUp() throws Exception {
        // The not-found message index is static and outlives a single test, so each test resets it
        // to start from the first message.
        MainActivity.setMsgIdApp(0);
        installRecognizer();
        installApp("com.example.maps");
        installApp("com.android.camera2");
        installApp("com.example.muzik");
        settings = Robolectric.buildActivity(MainActivity.class, firstRun()).setup().get();
        // Drops the tutorial intent that the settings screen started, leaving the queue empty for
        // the tests.
        nextStarted();
    }

    private static SpeechAppActivity say(String... phrases) {
        SpeechAppActivity activity = Robolectric.buildActivity(SpeechAppActivity.class).setup().get();
        speak(activity, phrases);
        return activity;
    }

    private static void assertLaunched(String packageName) {
        Intent launch = nextStarted();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(packageName, launch.getComponent().getPackageName());
    }

    @Test
    public void specialWordKnownWordOrPackagePartStartsTheApp() {
        settings.saveAppSettings("com.example.maps", true, "Jot");
        // The word "Jot" matches "open jot" regardless of case; the first phrase is enough, and
        // the screen closes after launching.
        assertTrue(say("open jot", "open shot").isFinishing());
        assertLaunched("com.example.maps");
        // Without a word, a phrase part such as camera matches the package name
        // com.android.camera2, and müzik still finds com.example.muzik.
        say("start the camera");
        assertLaunched("com.android.camera2");
        say("müzik");
        assertLaunched("com.example.muzik");
    }

    @Test
    public void switchedOffAppIsNotStarted() {
        settings.saveAppSettings("com.example.maps", false, "jot");
        settings.saveAppSettings("com.android.camera2", false, "-");
        settings.saveAppSettings("com.example.muzik", false, "-");
        // With every app switched off, even a phrase naming all three starts nothing and shows the
        // first not-found message.
        say("jot camera muzik");
        assertNull(nextStarted());
        assertEquals(settings.getString(R.string.notfound_message_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removalWordOpensTheUninstallScreen() {
        settings.saveAppSettings("com.example.maps", true, "jot");
        // A removal word together with an app's word or package part opens the uninstall screen
        // for that package.
        say("jot uninstall");
        assertEquals("package:com.example.maps", nextStarted().getDataString());
        say("camera delete");
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.android.camera2", delete.getDataString());
    }

    @Test
    public void notFoundMessagesRotateAndAMatchResetsThem() {
        // Seven messages are shown in turn before the cycle returns to the first, so nine misses
        // show messages 1 to 7, then 1 and 2.
        int[] messages = {R.string.notfound_message_1, R.string.notfound_message_2, R.string.notfound_message_3,
                R.string.notfound_message_4, R.string.notfound_message_5, R.string.notfound_message_6,
                R.string.notfound_message_7, R.string.notfound_message_1, R.string.notfound_message_2};
        for (int message : messages) {
            say("xyzzy");
            assertEquals(settings.getString(message), ShadowToast.getTextOfLatestToast());
        }
        // A match resets the rotation, so the next miss shows the first message again.
        say("camera");
        say("xyzzy");
        assertEquals(settings.getString(R.string.notfound_message_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelClosesAndMissingRecognizerOffersUninstall() {
        SpeechAppActivity activity = Robolectric.buildActivity(SpeechAppActivity.class).setup().get();
        // No phrases means a cancelled recognition: the screen closes and starts nothing.
        speak(activity);
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());

        // With no recognizer installed, the screen shows a dialog whose confirm button opens the
        // uninstall screen for this app.
        shadowOf(app().getPackageManager()).removeResolveInfosForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), "test.recognizer");
        Robolectric.buildActivity(SpeechAppActivity.class).setup();
        assertEquals(settings.getString(R.string.no_voice_recognition_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("package:evratec.speechtophonelite", nextStarted().getDataString());
    }
}
