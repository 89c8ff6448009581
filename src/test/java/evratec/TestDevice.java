/*
 * Static helpers that set up and drive the Robolectric device for the tests. Packages and a
 * recognizer are registered with the shadow package manager, and contacts live in a shared static
 * list that the nested provider serves. speak answers an activity's recognition request, and
 * firstRun waits for first-run setup to start its next screen. nextStarted consumes intents in
 * start order, so callers must read them in that order.
 */
package evratec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import evratec.speechtophonelite.Loading;
import evratec.utility.Datasource;

/** Plays Android's part for the tests: launcher apps, a speech recognizer, contacts, the click sound. */
public final class TestDevice {

    /**
     * Shared by setContacts and every Contacts instance; each setContacts call replaces its
     * contents rather than adding to them.
     */
    private static final List<String[]> contacts = new ArrayList<>();

    private TestDevice() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Datasource db() {
        return new Datasource(app());
    }

    /** Installs a package with a launcher activity. */
    public static void installApp(String packageName) throws Exception {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter is what makes the package appear in launcher-activity queries.
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Installs a speech recognizer and lets MediaPlayer play the click sound. */
    public static void installRecognizer() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "test.recognizer";
        recognizer.activityInfo.name = "test.recognizer.Listen";
        // Every ACTION_RECOGNIZE_SPEECH intent now resolves to this activity; tests remove it by
        // its package name to leave the device with no recognizer.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        // Every data source gets a default MediaInfo, which ShadowMediaPlayer needs before it will
        // play that source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Registers a contacts provider holding the given name and number pairs. */
    public static void setContacts(String... nameNumber) {
        contacts.clear();
        // Arguments are read as name, number pairs: ("A", "1", "B", "2") gives two rows, and an
        // odd count throws at nameNumber[i + 1].
        for (int i = 0; i < nameNumber.length; i += 2) {
            contacts.add(new String[] {nameNumber[i], nameNumber[i + 1]});
        }
        // Registers the provider under the contacts authority, so the app's contact queries reach
        // Contacts.query.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The recognizer's answer to the recognition request that the activity started; no phrases: cancelled. */
    public static void speak(Activity activity, String... phrases) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same request also sits in the application's started-activity queue; draining it here
        // means the next nextStarted() returns what the result handling started.
        nextStarted();
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(phrases)));
        // An empty phrase list becomes RESULT_CANCELED, though the data intent is still sent with
        // an empty results list.
        shadowOf(activity).receiveResult(request, phrases.length == 0 ? Activity.RESULT_CANCELED
                : Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** Runs first-run setup (Loading) and returns the intent it starts MainActivity with. */
    public static Intent firstRun() throws InterruptedException {
        Robolectric.buildActivity(Loading.class).setup();
        Intent main = null;
        // Polls up to 200 times, sleeping 25 ms and idling the looper each time, about five
        // seconds in all; returns null if nothing has been started by then.
        for (int i = 0; i < 200 && main == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            main = nextStarted();
        }
        return main;
    }

    public static Intent nextStarted() {
        // Removes and returns the oldest intent started through the application, or null when none
        // is queued.
        return shadowOf(app()).getNextStartedActivity();
    }

    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets all stored rows under DISPLAY_NAME and NUMBER; the uri, projection,
            // selection and sort are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            for (String[] row : contacts) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
