/*
 * Robolectric tests of voice calling and texting against a fake contacts provider. setUp installs
 * a recognizer and a dialer, registers four contacts (two of them share the first word ada) and
 * runs first-run setup, which gives each number a usage count of zero. Tests change counts and
 * flags directly in the Datasource and read the resulting call, SMS or list intent.
 */
package evratec.speechtophonelite;

import static evratec.TestDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechContactsActivityTest {

    @Before
    public void setUp() throws Exception {
        // The static not-found message index is reset so that each test starts from the first
        // message.
        MainActivity.setMsgIdContact(0);
        installRecognizer();
        installApp("com.android.dialer");
        setContacts("Ada Lovelace", "555-0101", "Ada Byron", "555-0102", "Alan Turing", "555-0103",
                "Grace Hopper", "555-0104");
        firstRun();
    }

    private static Intent say(String... phrases) {
        SpeechContactsActivity activity = Robolectric.buildActivity(SpeechContactsActivity.class).setup().get();
        speak(activity, phrases);
        // Returns the first intent the voice screen started, or null when it started none.
        return nextStarted();
    }

    /** Opens the list of matched contacts as the voice screen started it and taps a row. */
    private static Intent tapRow(Intent list, int row) {
        ActivityController<MultipleContactsResultActivity> controller =
                Robolectric.buildActivity(MultipleContactsResultActivity.class, list).setup();
        shadowOf(controller.get().getListView()).performItemClick(row);
        Intent started = nextStarted();
        controller.destroy();
        return started;
    }

    @Test
    public void emergencyWordCallsTheStoredNumber() {
        // The emergency word calls the stored default number directly through the dialer package.
        Intent call = say("emergency please");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:911", call.getDataString());
        assertEquals("com.android.dialer", call.getPackage());
    }

    @Test
    public void singleMatchIsCalledOrTexted() {
        // alan matches a single contact, so the first phrase is enough.
        assertEquals("tel:555-0103", say("alan call", "alan turing call").getDataString());
        Intent call = say("alan call");
        assertEquals("tel:555-0103", call.getDataString());
        // By default a call carries no package; with DIRECTSTARTCALL on, it is sent to the dialer.
        assertNull(call.getPackage());
        db().updateData("DIRECTSTARTCALL", true);
        assertEquals("com.android.dialer", say("alan turing call").getPackage());

        // An sms word gives a SENDTO intent addressed to smsto: and the number.
        Intent sms = say("grace hopper sms");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:555-0104", sms.getDataString());
    }

    @Test
    public void severalMatchesOpenTheListMostUsedFirstAndATapCountsOneUse() {
        // 555-0102 gets 3 uses, so its contact is listed before the other ada contact, which has
        // 0.
        db().updateData("555-0102", 3);
        Intent list = say("ada call");
        assertEquals(MultipleContactsResultActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(List.of("Ada Byron", "Ada Lovelace"), MultipleContactsResultActivity.getContactName());

        // Recreated as on rotation; the list still calls the right number afterwards.
        ActivityController<MultipleContactsResultActivity> rotated =
                Robolectric.buildActivity(MultipleContactsResultActivity.class, list).setup().recreate();
        shadowOf(rotated.get().getListView()).performItemClick(0);
        Intent call = nextStarted();
        rotated.destroy();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0102", call.getDataString());
        // The tap raises the count from 3 to 4.
        assertEquals(4, (int) db().getDataInt("555-0102"));
    }

    @Test
    public void frequentContactIsOfferedAloneFirst() {
        // With 12 uses, the contact for 555-0101 is offered alone in a dialog before any list, so
        // say() sees no intent.
        db().updateData("555-0101", 12);
        assertNull(say("ada sms"));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ada Lovelace", shadowOf(question).getMessage());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("smsto:555-0101", nextStarted().getDataString());

        say("ada sms");
        // Declining opens the full list; row 1 is 555-0102 (0 uses, behind 12), and tapping it
        // raises that count from 0 to 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent sms = tapRow(nextStarted(), 1);
        assertEquals("smsto:555-0102", sms.getDataString());
        assertEquals(1, (int) db().getDataInt("555-0102"));

        // With NOTIFICATIONMESSAGE off, the same kind of phrase goes straight to the list, with
        // 555-0101 first.
        db().updateData("NOTIFICATIONMESSAGE", false);
        assertEquals("tel:555-0101", tapRow(say("ada call"), 0).getDataString());
    }

    @Test
    public void unclearPhrasesAndUnknownNamesAreReported() {
        // A name with no action word, or with an extra unknown word, is not understood; an unknown
        // name with an action word gives the rotating not-found messages.
        assertNull(say("ada"));
        assertEquals(app().getString(R.string.notunderstand_word), ShadowToast.getTextOfLatestToast());
        assertNull(say("ada lovelace hello"));
        assertEquals(app().getString(R.string.notunderstand_word), ShadowToast.getTextOfLatestToast());
        assertNull(say("zed call"));
        assertEquals(app().getString(R.string.notfound_message_1), ShadowToast.getTextOfLatestToast());
        say("zed call");
        assertEquals(app().getString(R.string.notfound_message_2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingRecognizerOffersUninstall() {
        // Removing the recognizer makes the screen offer to uninstall this app.
        shadowOf(app().getPackageManager()).removeResolveInfosForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), "test.recognizer");
        Robolectric.buildActivity(SpeechContactsActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("package:evratec.speechtophonelite", nextStarted().getDataString());
    }
}
