/*
 * Robolectric tests of the settings screen reached after first-run setup, and of the screens it
 * opens. Each test calls open(), which runs setup and builds MainActivity from the intent that
 * setup started. Interactions go through views, menu items and dialogs, and results are checked in
 * the Datasource, in started intents and in view state. The dialog helpers act on the latest
 * dialog only, so the call that opens a dialog must come right before answer().
 */
package evratec.speechtophonelite;

import static evratec.TestDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Predicate;

import evratec.utility.About;
import evratec.utility.ColorPickerActivity;
import evratec.utility.SharedSettings;
import evratec.utility.Tutorial;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /** Runs first-run setup and opens the settings screen as Loading starts it. */
    private MainActivity open() throws Exception {
        // firstRun() returns the intent Loading started, so the activity gets the same extras it
        // would after real setup.
        MainActivity settings = Robolectric.buildActivity(MainActivity.class, firstRun()).setup().get();
        // Lets work posted during creation finish before the test touches views.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    private static void choose(MainActivity settings, String packageName) {
        Spinner spinner = (Spinner) settings.findViewById(R.id.AppSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Spinner items are ResolveInfo objects, so matching is by package name rather than by
            // position.
            if (((ResolveInfo) spinner.getItemAtPosition(i)).activityInfo.packageName.equals(packageName)) {
                spinner.setSelection(i);
                // The selection listener runs through the looper, so idling is needed before the
                // screen shows that app's state.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail(packageName + " not listed");
    }

    /**
     * Fills the given field of the newest dialog, presses its positive button and idles so the
     * save runs; whatever opened the dialog must have been the last dialog shown.
     */
    private static AlertDialog answer(int id, String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static String text(MainActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void appStateAndSpecialWordAreStoredAndShown() throws Exception {
        installApp("com.example.notes");
        installApp("com.example.maps");
        MainActivity settings = open();
        CheckBox onOff = (CheckBox) settings.findViewById(R.id.onOffAppButton);
        View word = settings.findViewById(R.id.txtOzelKelime);

        // A newly listed app starts switched on; after it is switched off and given a word, both
        // values are stored under its package name.
        choose(settings, "com.example.notes");
        assertTrue(onOff.isChecked());
        onOff.performClick();
        settings.setSpecialWord(null);
        answer(R.id.editTextDialogUserInput, "memo");
        assertFalse(db().getDataBool("com.example.notes"));
        assertEquals("memo", db().getDataStr("com.example.notes"));

        // Choosing another app shows that app's own state, with the word label hidden because it
        // has no word; coming back shows the stored word as (memo).
        choose(settings, "com.example.maps");
        assertTrue(onOff.isChecked());
        assertEquals(View.INVISIBLE, word.getVisibility());
        choose(settings, "com.example.notes");
        assertFalse(onOff.isChecked());
        assertEquals("(memo)", text(settings, R.id.txtOzelKelime));
        assertEquals(View.VISIBLE, word.getVisibility());

        // An empty answer is stored as "-", the same value setup writes for no word, and the label
        // is hidden again.
        settings.setSpecialWord(null);
        answer(R.id.editTextDialogUserInput, "");
        assertEquals("-", db().getDataStr("com.example.notes"));
        assertEquals(View.INVISIBLE, word.getVisibility());
    }

    @Test
    public void appInstalledAfterSetupGetsItsRowWhenChosen() throws Exception {
        // Setup runs before com.example.late exists, so its row is created only when it is chosen:
        // switched on, with word "-".
        open();
        installApp("com.example.late");
        MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
        choose(settings, "com.example.late");
        assertTrue(((CheckBox) settings.findViewById(R.id.onOffAppButton)).isChecked());
        assertEquals("-", db().getDataStr("com.example.late"));
    }

    @Test
    public void emergencyNumberIsStoredAndEmptyEntryKeepsIt() throws Exception {
        MainActivity settings = open();
        settings.saveEmergencySettings(null);
        answer(R.id.txtDialogUserInput, "112");
        assertEquals("112", db().getDataStr("EMERGENCY"));
        assertEquals("(112)", text(settings, R.id.txtEmergencyNo));

        // An empty entry leaves 112 in place, unlike the special word, where an empty entry is
        // stored as "-".
        settings.saveEmergencySettings(null);
        answer(R.id.txtDialogUserInput, "");
        assertEquals("112", db().getDataStr("EMERGENCY"));
    }

    @Test
    public void vibrationAndNotificationBoxesAreStored() throws Exception {
        MainActivity settings = open();
        // Both boxes start checked after setup, so one click stores false and a second click
        // stores true again.
        settings.findViewById(R.id.vibratorOnOff).performClick();
        settings.findViewById(R.id.messageOnOff).performClick();
        assertFalse(db().getDataBool("VIBRATOR"));
        assertFalse(db().getDataBool("NOTIFICATIONMESSAGE"));
        settings.findViewById(R.id.vibratorOnOff).performClick();
        assertTrue(db().getDataBool("VIBRATOR"));
    }

    @Test
    public void slidersAndProButtonOfferTheProVersion() throws Exception {
        MainActivity settings = open();
        for (int id : new int[] {R.id.sliderWidthSeek, R.id.sliderHeightSeek, R.id.fastMenuSeek}) {
            SeekBar slider = (SeekBar) settings.findViewById(id);
            // Ending a drag on each slider shows the pro message dialog.
            shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
            assertEquals(settings.getString(R.string.pro_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        settings.getProVersion(null);
        // Drops the tutorial intent that the settings screen started when first shown, so the next
        // intent read is the store page.
        nextStarted();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("speechtophonepro"));
    }

    @Test
    public void optionsMenuOpensEachItem() throws Exception {
        MainActivity settings = open();
        // The first intent after open() is the tutorial, which the settings screen starts itself.
        assertEquals(Tutorial.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(settings).clickMenuItem(R.id.help);
        assertEquals(Tutorial.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(settings).clickMenuItem(R.id.rating);
        assertEquals("https://play.google.com/store/apps/details?id=evratec.speechtophonelite", nextStarted().getDataString());
        shadowOf(settings).clickMenuItem(R.id.getPro);
        assertTrue(nextStarted().getDataString().contains("speechtophonepro"));
        shadowOf(settings).clickMenuItem(R.id.changeBackgroundColor);
        assertEquals(ColorPickerActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(settings).clickMenuItem(R.id.about);
        assertEquals(About.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(settings).clickMenuItem(R.id.report_problem);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));

        shadowOf(settings).clickMenuItem(R.id.changeLog);
        AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(log.isShowing());
        // The changelog is a WebView somewhere inside the dialog's window, found by a depth-first
        // search.
        WebView page = (WebView) find(log.getWindow().getDecorView(), WebView.class::isInstance);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("call and text contacts"));
    }

    @Test
    public void tutorialShowsEightPagesAndCloses() throws Exception {
        open();
        // Keeps the tutorial intent from the first showing; a second settings screen does not
        // start the tutorial again.
        Intent firstRun = nextStarted();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(nextStarted());
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, firstRun).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        ImageView picture = (ImageView) tutorial.findViewById(R.id.tutorial_page);
        assertNotNull(findText(tutorial.getWindow().getDecorView(), "1/8"));
        // Index 7 is the last of eight pages: the picture becomes tutorial_page_8 and the label
        // reads 8/8.
        pager.setCurrentItem(7);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.tutorial_page_8, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertNotNull(findText(tutorial.getWindow().getDecorView(), "8/8"));
        assertFalse(tutorial.isFinishing());
        // Moving to index 8, one past the last page, finishes the tutorial.
        pager.setCurrentItem(8);
        assertTrue(tutorial.isFinishing());

        // Built with no intent; the home button finishes it as well.
        Tutorial again = Robolectric.buildActivity(Tutorial.class).setup().get();
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void backgroundColourPreviewsSavesAndIsUsedNextTime() throws Exception {
        MainActivity settings = open();
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class).setup().get();
        ((ColorPicker) picker.findViewById(R.id.picker)).setColor(Color.BLUE);
        // The colour is read back from the picker, so the checks use the value the picker actually
        // holds.
        int chosen = ((ColorPicker) picker.findViewById(R.id.picker)).getColor();
        // Choosing a colour already recolours the open settings screen before anything is saved.
        assertEquals(chosen, background(settings));
        // Pressing set stores the colour and the BACKGROUNDCOLORSET flag and closes the picker; a
        // new settings screen then starts with that colour.
        picker.findViewById(R.id.set_color).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(chosen, (int) db().getDataInt("BACKGROUNDCOLOR"));
        assertTrue(db().getDataBool("BACKGROUNDCOLORSET"));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(chosen, background(next));
    }

    @Test
    public void everyFourthActionShowsAnInterstitial() throws Exception {
        MainActivity settings = open();
        settings.findViewById(R.id.vibratorOnOff).performClick();
        installRecognizer();
        Robolectric.buildActivity(SpeechAppActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // No InterstitialAd entry is logged after the first voice screen; after the contacts
        // screen the BANNER counter is 4 and exactly one entry is logged.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        Robolectric.buildActivity(SpeechContactsActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(4, (int) new SharedSettings(app()).getInt("BANNER", 0));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    private static int background(MainActivity settings) {
        // Reads the colour of the r1 view's background, which this cast requires to be a
        // ColorDrawable.
        return ((ColorDrawable) settings.findViewById(R.id.r1).getBackground()).getColor();
    }

    /** The first view under root that matches, depth first. */
    private static View find(View root, Predicate<View> match) {
        // Pre-order: the root is tested before its children, and the first match ends the search.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View root, String text) {
        // Matches only a TextView whose whole text equals the string, such as "1/8".
        return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }
}
