package evratec.speechtophonelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import evratec.utility.Datasource;
import evratec.utility.SharedSettings;

/**
 * Starts speech recognition and matches the heard words to an installed launcher app. It launches
 * that app, or opens its uninstall screen when a removal word is spoken.
 */
public class SpeechAppActivity extends Activity {

    private static final int REQUEST_CODE = 1234;
    private List<ResolveInfo> mApps;
    private String[] knownWordstR;
    private String[] knownWordseN;
    /**
     * Must equal the value wordAnalysis returns for a removal word. -1 from wordAnalysis means
     * launch.
     */
    private final int DELETE = 0;
    /**
     * apkName, onOffApp and specialWord are parallel to mApps. Index i in any of them refers to
     * the app at mApps index i.
     */
    private ArrayList<String> apkName;
    private ArrayList<Boolean> onOffApp;
    private ArrayList<String> specialWord;
    private String sWord;
    private boolean vibrate;
    private Vibrator vibrator;
    private InterstitialAd advertising; //this is for google interstitial ad
	private Datasource ds; //for getting database settings

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MediaPlayer player = MediaPlayer.create(getBaseContext(), R.raw.buttonclicked);
        //check the voice recognition available
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // With no recognizer available, "yes" opens this app's own uninstall screen and "no" only
        // closes.
        if (activities.size() == 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.no_voice_recognition_message))
                    .setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteAPP(getPackageName(), DELETE);
                            finish();
                        }
                    }
                    )
                    .setNegativeButton(
                            getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    }
                    );
            alertDialog.show();
            // MediaPlayer.create returns null when the sound cannot be loaded.
            if (player != null) { player.release(); }
        }
        else
        {
            try{
                player.start();
                // The result arrives later in onActivityResult, so the fields set below are ready
                // by then. If starting recognition fails, finish() is called but the setup still
                // continues.
                try{ startVoiceRecognitionActivity(); }
                catch (Exception e)
                { finish(); }
                //initialize
                ds = new Datasource(getApplicationContext());
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                //getting arrays from resources
                knownWordstR = getResources().getStringArray(R.array.known_words);
                knownWordseN = getResources().getStringArray(R.array.known_words_package);
                //get all installed packages
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mApps = getPackageManager().queryIntentActivities(mainIntent, 0);
                // This app is removed from the list so it can never launch itself. This must
                // happen before settingsRefresh, or the parallel lists would be offset from mApps.
                for(int i=0; i<mApps.size(); i++)
                {
                    if(mApps.get(i).activityInfo.packageName.equals(getPackageName()))
                    { mApps.remove(i); break; }
                }
                //load the settings
                vibrate = ds.getDataBool("VIBRATOR");
                //get the special settings settings
                apkName = new ArrayList<String>();
                specialWord = new ArrayList<String>();
                onOffApp = new ArrayList<Boolean>();
                settingsRefresh();
            }
            catch (Exception e)
            {
                Log.e("CLASS: SpeechAppActivity", e.toString());
                finish();
            }
            finally {
                player.stop();
                player.release();
            }

            //getting the click numbers
            SharedSettings settings = new SharedSettings(this);
            // The counter grows once per creation and is stored, so the ad is requested on every
            // fourth start (4, 8, 12, ...).
            int clicks = settings.getInt("BANNER",0);
            clicks++;
            //save the setting for next time
            settings.setSettings("BANNER",clicks);

            //view the full screen ad
            if ((clicks % 4) ==0)
            {
                // Create the interstitial ad
                advertising = new InterstitialAd(this);
                advertising.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                //create an ad request
                AdRequest adRequest = new AdRequest.Builder().build();
                // loading the interstitial ad when the activity is created
                advertising.loadAd(adRequest);
                advertising.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // if the ad is loaded then display the ad
                        if (advertising.isLoaded()) {
                            advertising.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the parallel lists in mApps order. If mApps is null, the lists stay empty.
     */
    private void settingsRefresh()
    {
        apkName.clear();
        specialWord.clear();
        onOffApp.clear();
        try {
            for(ResolveInfo mApp : mApps)
            {
                // settingsLoader sets sWord as a side effect, so it must run before sWord is added
                // on the next lines.
                onOffApp.add(settingsLoader(mApp.activityInfo.packageName));
                apkName.add(mApp.activityInfo.packageName);
                specialWord.add(sWord);
            }
        }
        catch (NullPointerException e){}
    }

    /**
     * Returns whether the app is active and stores its special word in sWord. A package without a
     * stored row is inserted with word "-" and active, so new apps are on by default.
     */
    private boolean settingsLoader(String apk)
    {
        try{ sWord = ds.getDataStr(apk);}catch (Exception e)
        {
            ds.insertData(apk,"-",true);
            sWord = ds.getDataStr(apk);
        }
        return ds.getDataBool(apk);
    }

    private void startVoiceRecognitionActivity()
    {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.recognition_activity_message));
        startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed recognition, and results for other requests, just close the
        // activity.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {

        boolean foundApp = false;
        // Populate the wordsList with the String values the recognition engine thought it heard
        final ArrayList<String> words = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        //prepare variables
        //word uninstall stay in result list?
        int analysis = wordAnalysis(words); //0 means uninstall, -1 means launch
        //word from settings (for own discriptions of commands)(excuted first)
        int requestApp = specialWordsSearch(words); //if -1 means not found //this result is index of app so use it directly
        if(requestApp != -1) //uninstall or launch the app if it found
        {
            foundApp = true;
            if(analysis != -1)
            {
                deleteAPP(apkName.get(requestApp), analysis);
                MainActivity.setMsgIdApp(0); //reset msg index number
            }
            else //launch the exact app
            {
                try {
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(apkName.get(requestApp));
                    if(vibrate)//vibrate if it active
                    { vibrator.vibrate(100);}
                    startActivity(LaunchIntent); //start activity
                    MainActivity.setMsgIdApp(0); //reset msg index number
                } catch (NullPointerException e)
                {
                    msgBox(getResources().getString(R.string.error_message_1),Toast.LENGTH_SHORT);
					msgBox(getResources().getString(R.string.try_again_message), Toast.LENGTH_SHORT);
                    finish(); //get back
                }
				finish();
            }
        }

        //search in mApps for package name string (fixed way)
        if(!foundApp) //if there is no result for special command keep search
        {
            outerloop: //leave both loops once an app is found
            for (String word : words) { //search for word in every result word
                // knownWordstR and knownWordseN are parallel. Known word i selects the package
                // fragment i, so both arrays must have the same length.
                for(int i =0; i<knownWordstR.length; i++)
                {
                    // Substring test: the known word may sit anywhere in the lowercased
                    // hypothesis.
                    if (word.toLowerCase().contains(knownWordstR[i])) //search for if it contains
                    {
                        requestApp = staControl(mApps, knownWordseN[i]);
                        if (requestApp != -1) //if not -1 then works
                        {
                            foundApp = true;
                            if (analysis != -1) //uninstall word found
                            {
                                deleteAPP(apkName.get(requestApp), analysis);
                                MainActivity.setMsgIdApp(0); //reset msg index number
                                break outerloop;
                            } else //launch the application
                            {
                                startActivityApp(requestApp);
                                MainActivity.setMsgIdApp(0); //reset msg index number
                                break outerloop;
                            }
                        }
                    }
                }
            }
        }

        //search in mApps for package name string (removed format way)
        if(!foundApp) //if there is no result for fixed command
        {
            requestApp = clearPackageNameAndSearch(mApps, words); //if result not equals -1 it means there is founded a package name in mApps
            if (requestApp != -1)
            {
                foundApp = true;
                if (analysis != -1) //performed if there is an uninstall word
                {
                    deleteAPP(apkName.get(requestApp), analysis);
                    MainActivity.setMsgIdApp(0); //reset msg index number
                } else {
                    startActivityApp(requestApp);
                    MainActivity.setMsgIdApp(0); //reset msg index number
                }
            }
        }

        //nothing found: show the next not-found message in turn
        if(!foundApp)
        {


            // Not-found messages rotate 0..6 and then wrap to 0. Any successful match resets the
            // index to 0. The index lives in MainActivity, so it carries over between launches.
            switch(MainActivity.getMsgIdApp()) {
                case 0:  msgBox(getResources().getString(R.string.notfound_message_1),Toast.LENGTH_LONG); MainActivity.setMsgIdApp(1);
                    break;
                case 1:  msgBox(getResources().getString(R.string.notfound_message_2),Toast.LENGTH_LONG); MainActivity.setMsgIdApp(2);
                    break;
                case 2:  msgBox(getResources().getString(R.string.notfound_message_3),Toast.LENGTH_LONG); MainActivity.setMsgIdApp(3);
                    break;
                case 3:  msgBox(getResources().getString(R.string.notfound_message_4),Toast.LENGTH_LONG); MainActivity.setMsgIdApp(4);
                    break;
                case 4:  msgBox(getResources().getString(R.string.notfound_message_5),Toast.LENGTH_LONG); MainActivity.setMsgIdApp(5);
                    break;
                case 5: msgBox(getResources().getString(R.string.notfound_message_6),Toast.LENGTH_LONG); MainActivity.setMsgIdApp(6);
                    break;
                case 6: msgBox(getResources().getString(R.string.notfound_message_7),Toast.LENGTH_LONG); MainActivity.setMsgIdApp(0);
                    break;
            }


            finish();
        }
        }
        else finish();
    }

    /**
     * Only acts when analysis equals DELETE; any other value does nothing.
     */
    private void deleteAPP(String packageName, int analysis)
    {
        if(analysis == DELETE)
        {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
            finish();
        }
    }

    /**
     * Returns DELETE when a hypothesis ends with one of the two removal words, otherwise -1. Only
     * the last word of each hypothesis is compared.
     */
    private int wordAnalysis(ArrayList<String> words)
    {
        int delete = -1;

        w: for(int i =0; i<words.size(); i++)
        {
            String[] word = words.get(i).split(" ");
            for(int j = 0; j<word.length; j++)
            {
                if(word[word.length-1].toLowerCase().equals(getResources().getString(R.string.application_remove_a)))
                {delete = DELETE; break w;} //delete application
                if(word[word.length-1].toLowerCase().equals(getResources().getString(R.string.application_remove_b)))
                {delete = DELETE; break w;} //delete application
            }
        }

        return delete;
    }

    /**
     * Matches spoken words against the dot-separated parts of each package name. Parts shorter
     * than 4 characters and generic parts such as "google" are skipped. The first active app in
     * mApps order wins. Example: in "com.example.notepad", the part "notepad" matches a spoken
     * "notepad", and also "note" through the contains test.
     */
    private int clearPackageNameAndSearch(List<ResolveInfo> packages, ArrayList<String> words) //clear the mApps to use for searching words
    {
        int index =-1;

        p: for(int i =0; i<packages.size(); i++)
        {
            String[] splitPackage = packages.get(i).activityInfo.packageName.split("\\.");
            for(int i2 =0; i2<splitPackage.length; i2++)
            {
                //execute if it app name part (for remove unused string like "com.google")
                if(splitPackage[i2].length()>=4
                        && !splitPackage[i2].equals("google") //remove words
                        && !splitPackage[i2].equals("android")
                        && !splitPackage[i2].equals("providers")
                        && !splitPackage[i2].equals("apps")
                        )
                {
                    for(int t =0; t<words.size(); t++) //compare every new line
                    {
                        String[] splitWord = words.get(t).split(" ");
                        for(int t2 =0; t2<splitWord.length; t2++) //compare every word
                        {
                            //search in package name for word
                            if(splitPackage[i2].equals(tReNConvert(splitWord[t2].toLowerCase())) ? onOffApp.get(i) : splitPackage[i2].contains(tReNConvert(splitWord[t2].toLowerCase())) && onOffApp.get(i) ){
                                index = i; //pass the index of application name
                                break p;
                            }
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * Returns the mApps index of the first active app whose special word equals a spoken word, or
     * -1 if none matches.
     */
    private int specialWordsSearch(ArrayList<String> words) //created for use special words for start the application
    {
        int index =-1;

        p: for(int i =0; i<words.size(); i++)
        {
            String[] splitWord = words.get(i).split(" ");
            for(int j =0; j<splitWord.length; j++)
            {
                for(int ind =0; ind<specialWord.size(); ind++)
                {
                    //match the word against the user defined special words of active apps
                    if(splitWord[j].toLowerCase().equals(specialWord.get(ind).toLowerCase()) && onOffApp.get(ind))
                    {
                        index = ind; //pass the index of application name
                        break p;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Maps Turkish letters to ASCII so spoken words can match package names, e.g. "müzik" becomes
     * "muzik". All other characters pass through unchanged.
     */
    private String tReNConvert(String s) //convert Turkish character to English format
    {
    	String eN = "";
    	
    	for(int i=0; i<s.length(); i++)
    	{
    		switch (s.charAt(i))
    		{
	    	case '\u00c7': eN += "c"; break;
	    	case '\u00e7': eN += "c"; break;
	    	case '\u00d6': eN += "o"; break;
	    	case '\u00f6': eN += "o"; break;
	    	case '\u00dc': eN += "u"; break;
	    	case '\u00fc': eN += "u"; break;
	    	case '\u0131': eN += "i"; break;
	    	case '\u0130': eN += "i"; break;
	    	case '\u011e': eN += "g"; break;
	    	case '\u011f': eN += "g"; break;
	    	case '\u015e': eN += "s"; break;
	    	case '\u015f': eN += "s"; break;
	    	default: eN += s.charAt(i);break;
    		}
    	}
    	
		return eN; //return the converted string
	}
    
    /**
     * Returns the first mApps index whose package name contains the fragment and is active, or -1.
     * An inactive match does not stop the search.
     */
    private int staControl(List<ResolveInfo> applist, String packageFragment) //seaching the word in app list (fixed mApps)
    {
        int j = -1;
        for(int i2 =0; i2<applist.size(); i2++)
        {
        	if (applist.get(i2).activityInfo.packageName.contains(packageFragment)
        			? onOffApp.get(i2) : false //only used if it acivated
                    )
            {
                j = i2;//if there is value, we should pass the value
                break;
            }
        }
        return j;
    }

    private void startActivityApp(int appIndex) //start activity by index variable of application
    {
        try {
            // Any NullPointerException from the lookup or the launch shows the two error toasts
            // instead.
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(mApps.get(appIndex).activityInfo.packageName);
			if(vibrate)//vibrate if it active
				   vibrator.vibrate(100);
            startActivity(LaunchIntent);
			finish();
        } catch (NullPointerException e)
        {
			msgBox(getResources().getString(R.string.error_message_1),Toast.LENGTH_SHORT);
            msgBox(getResources().getString(R.string.try_again_message), Toast.LENGTH_SHORT);
            finish(); //get back
        }
		finish();
    }
    
    private void msgBox(String msg, int duration)
    { Toast.makeText(this, msg, duration).show(); }
}
