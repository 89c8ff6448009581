/*
 * Drives one voice command from speech to a phone action. onCreate checks that a speech recognizer
 * exists, starts it, and meanwhile loads every phone row from the contacts provider into two
 * parallel lists and picks a phone or dialer package. onActivityResult later gets the recognizer's
 * candidates and classifies them with wordAnalysis: emergency, call, SMS or nothing. It then
 * filters the candidates and searches contact names with searchContacts. One match is called or
 * texted directly, several go through processRun to MultipleContactsResultActivity, and none shows
 * a rotating "not found" toast.
 */
package evratec.speechtophonelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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

public class SpeechContactsActivity extends Activity {

    /**
     * Return codes of wordAnalysis; CALL and SMS are also passed to
     * MultipleContactsResultActivity.setTask to choose the action it offers.
     */
    private final int CALL=0,SMS=1,EMERGENCY=2,NOTHING=-1;
    private static final int REQUEST_CODE = 1234;
    /**
     * Both are read from Datasource in onCreate: vibrate gates the short vibrations, message
     * enables the confirm dialog for frequently used numbers.
     */
    private boolean vibrate,message;
    /**
     * displayName and displayPhoneNumber are filled row by row from the same cursor, so index i in
     * each refers to the same phone row.
     */
    private ArrayList<String> displayName;
    private ArrayList<String> displayPhoneNumber;
    private String callIntentPackage;
    private Vibrator vibrator;
    private Datasource ds;
    /**
     * Indexes into displayName/displayPhoneNumber of the contacts matched by the last search;
     * searchContacts appends to this field in place.
     */
    private ArrayList<Integer> id;

    // Admob
    private InterstitialAd advertising;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Both branches below release this player, so it is not kept beyond onCreate.
        final MediaPlayer player=MediaPlayer.create(getBaseContext(), R.raw.buttonclicked);

        // Check to see if a recognition activity is present
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // An empty list means no installed activity can handle ACTION_RECOGNIZE_SPEECH.
        if (activities.size() == 0) {

            // No Recognition activity
            final AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);

            alertDialog.setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.no_voice_recognition_message))
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The positive button asks the system to uninstall this app's own
                            // package, then closes the activity.
                            Intent it = new Intent(Intent.ACTION_DELETE,Uri.parse("package:"+getPackageName()));
                            startActivity(it);
                            finish();

                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();


                        }
                    });
            alertDialog.show();
            // MediaPlayer.create returns null when the sound cannot be loaded.
            if (player != null) { player.release(); }

        }
        else {

            // Recognition Activity is working
            try {

                player.start();
                // If launching the recognizer throws, finish() is requested but the rest of this
                // block still runs. The recognizer's result arrives later through
                // onActivityResult, after this method has set ds, the contact lists and
                // callIntentPackage.
                try { startVoiceRecognitionActivity(); } catch(Exception e) { finish();}

                this.ds=new Datasource(this.getApplicationContext());
                this.vibrate=ds.getDataBool("VIBRATOR");
                this.message=ds.getDataBool("NOTIFICATIONMESSAGE");
                this.vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                // Each row of Phone.CONTENT_URI is one phone number, so a contact with two numbers
                // gets two entries (two indexes) in the lists.
                Cursor cursor=this.getContentResolver().query(Phone.CONTENT_URI,null,null,null,null);
                displayName=new ArrayList<String>();
                displayPhoneNumber=new ArrayList<String>();
                id=new ArrayList<Integer>();

                try {
                    while (cursor.moveToNext()) {

                        String name=cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                        String phoneNumber=cursor.getString(cursor.getColumnIndex(Phone.NUMBER));

                        displayName.add(name);
                        displayPhoneNumber.add(phoneNumber);
                    }
                }
                catch (Exception e) {
                    Log.e("CONTACT NOT READING",e.toString());
                }
                finally {

                    if (cursor != null) {

                        cursor.close();

                    }
                }

                // The loop below keeps the first ACTION_MAIN activity from either the phone or the
                // dialer package. If neither is present, callIntentPackage stays null.
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(mainIntent, 0);

                for (ResolveInfo mApp : mApps) {

                    if (mApp.activityInfo.packageName.equals("com.android.phone")) {

                        this.callIntentPackage="com.android.phone";
                        break;

                    } else if (mApp.activityInfo.packageName.equals("com.android.dialer")) {

                        this.callIntentPackage="com.android.dialer";
                        break;
                    }
                }
            }
            catch (Exception e) {

                Log.e("SpeechContactsActivity-ERROR",e.toString());
                finish();
            }
            finally {

                // Runs after both success and failure, so the click sound is stopped and released
                // in every case.
                player.stop();
                player.release();
            }

            // AdMob
            SharedSettings settings=new SharedSettings(this);

            // Persistent launch counter, incremented each time the recognizer branch runs; for
            // example, a stored 3 becomes 4, and 4 % 4 == 0 requests an ad.
            Integer adCounter=settings.getInt("BANNER",0);
            adCounter=adCounter+1;
            settings.setSettings("BANNER",adCounter);

            // Show an interstitial ad every fourth time.
            if (adCounter%4==0) {

                this.advertising = new InterstitialAd(this);
                this.advertising.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                // request An interstitial ad.
                AdRequest adRequest = new AdRequest.Builder().build();
                this.advertising.loadAd(adRequest);

                this.advertising.setAdListener(new AdListener() {

                    // The ad is shown as soon as it has finished loading.
                    public void onAdLoaded() {

                        if(advertising.isLoaded()){

                            advertising.show();
                        }

                    }
                });

            }
        }



    }// END onCreate.

    /**
     * Uses the free-form language model with a prompt string; results come back to
     * onActivityResult tagged with REQUEST_CODE.
     */
    private void startVoiceRecognitionActivity() {

        Intent it=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        //Set Intent
        it.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        it.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.recognition_activity_message));

        //Start Intent
        startActivityForResult(it, REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled recognition or any other request code falls to the final else and just
        // finishes.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {

            ArrayList<String> words = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);//Speech Words is gets.
            // The emergency check runs on the raw candidates before any filtering, so a one-word
            // emergency utterance still matches.
            int wrdAnlsResult = this.wordAnalysis(words);

            // EMERGENCY CALL
            if (wrdAnlsResult==EMERGENCY) {

                // Emergency calls always target callIntentPackage and always vibrate for 600 ms,
                // independent of the vibrate and DIRECTSTARTCALL settings.
                String emerNumber=this.ds.getDataStr("EMERGENCY");
                Intent callIntent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+emerNumber));
                callIntent.setPackage(this.callIntentPackage);
                this.vibrator.vibrate(600);

                this.startActivity(callIntent);
                MainActivity.setMsgIdContact(0);

                finish();

            } else {

                // Order matters: first drop one-word candidates, then keep only those ending in a
                // keyword. Example: candidates "ali" and "ali K", where K is an entry of
                // contacts_keywords, reduce to just "ali K".
                words=removeSingleWord(words); // a single word is removed from sentences.
                words=deleteForNonKeywords(words); // The speech text does not cointain the keywords removed from recognizer speech.

                // Nothing usable remained.
                if (words.size()==0) {

                    this.msgBox(getResources().getString(R.string.notunderstand_word),Toast.LENGTH_SHORT);
                    finish();

                } else {


                    // Re-classified on the filtered list so the action comes from the first
                    // surviving candidate.
                    wrdAnlsResult=this.wordAnalysis(words);

                    // Reading a list of contacts.
                    this.id.clear();
                    // id is cleared just before, because searchContacts only appends; the returned
                    // list is that same field, so its return value is not needed.
                    this.searchContacts(this.displayName,words);//Contact Name search.

                    // Single Contact Found!
                    if(this.id.size()==1) {

                        // A single match acts at once; NOTHING only shows a toast and closes.
                        if (wrdAnlsResult==CALL) {

                            if (this.vibrate) { this.vibrator.vibrate(100); }

                            this.startCall(this.id.get(0));
                            MainActivity.setMsgIdContact(0);

                        } else if (wrdAnlsResult==SMS) {

                            if (this.vibrate) {this.vibrator.vibrate(100); }

                            this.startSms(this.id.get(0));
                            MainActivity.setMsgIdContact(0);

                        } else if (wrdAnlsResult==NOTHING) {

                            this.msgBox(getResources().getString(R.string.nothing),Toast.LENGTH_SHORT);//Processing is stopped

                            finish();

                        }
                        
                    }


                    // Multiple Contact Found!
                    if (this.id.size()>1) {

                        // Several matches: with the message setting on, a stored per-number value
                        // above 9 first triggers a confirm dialog for that contact.
                        if (wrdAnlsResult==CALL) {

                            if(this.message) {

                                boolean numberDialogResult=false;
                                int[] idValue=new int[this.id.size()];

                                // Each number's stored value is read from Datasource keyed by the
                                // phone number string; if the read throws, a 0 entry is inserted
                                // for that number and read back.
                                for (int i=0;i<this.id.size();i++) { try { idValue[i]=this.ds.getDataInt(this.displayPhoneNumber.get(this.id.get(i))); } catch (Exception e) { this.ds.insertData(this.displayPhoneNumber.get(this.id.get(i)),0); idValue[i]=this.ds.getDataInt(this.displayPhoneNumber.get(this.id.get(i))); } }


                                for (int j=0;j<idValue.length;j++){

                                    // Values up to 9 are skipped; the first contact, in match
                                    // order, with 10 or more gets the dialog, and the break leaves
                                    // any later ones unasked.
                                    if(idValue[j]<=9) {

                                        continue;

                                    } else {

                                        numberDialogResult=true;

                                        final int contactId=this.id.get(j);
                                        
                                        final AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
                                        alertDialog
                                                .setCancelable(false)
                                                .setTitle(getResources().getString(R.string.this_people_message))
                                                .setMessage(this.displayName.get(this.id.get(j)))
                                                .setPositiveButton(getResources().getString(R.string.call),new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        
                                                        startCall(contactId);
                                                        MainActivity.setMsgIdContact(0);
                                                        finish();

                                                    }
                                                })
                                                .setNegativeButton(getResources().getString(R.string.isnt),new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();

                                                        // Declining shows the full list without vibrating
                                                        // again, since the device already vibrated before
                                                        // the dialog.
                                                        processRun(CALL,false);
                                                        MainActivity.setMsgIdContact(0);

                                                    }
                                                });

                                        if (vibrate) {this.vibrator.vibrate(100);}

                                        alertDialog.show();

                                        break;

                                    }

                                }

                                // No number reached the threshold, so the full list is shown, with
                                // vibration allowed.
                                if (!numberDialogResult) {

                                    processRun(CALL,true);
                                    MainActivity.setMsgIdContact(0);

                                }

                            } else{

                                // With the message setting off, the list is shown directly.
                                processRun(CALL,true);
                                MainActivity.setMsgIdContact(0);

                            }

                        }

                        // Mirrors the CALL branch; only the positive button and the started action
                        // differ.
                        if (wrdAnlsResult==SMS) {

                            if(this.message) {

                                boolean numberDialogResult=false;
                                int[] idValue=new int[this.id.size()];

                                for (int i=0;i<this.id.size();i++) { try { idValue[i]=this.ds.getDataInt(this.displayPhoneNumber.get(this.id.get(i))); } catch (Exception e) { this.ds.insertData(this.displayPhoneNumber.get(this.id.get(i)),0); idValue[i]=this.ds.getDataInt(this.displayPhoneNumber.get(this.id.get(i))); } }

                                for (int j=0;j<idValue.length;j++){

                                    if(idValue[j]<=9) {

                                        continue;

                                    } else {

                                        numberDialogResult=true;

                                        final int contactId=this.id.get(j);

                                        final AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
                                        alertDialog
                                                .setCancelable(false)
                                                .setTitle(getResources().getString(R.string.this_people_message))
                                                .setMessage(this.displayName.get(this.id.get(j)))
                                                .setPositiveButton("SMS",new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        startSms(contactId);
                                                        MainActivity.setMsgIdContact(0);
                                                        finish();

                                                    }
                                                })
                                                .setNegativeButton(getResources().getString(R.string.isnt),new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();

                                                        processRun(SMS,false);
                                                        MainActivity.setMsgIdContact(0);

                                                    }
                                                });

                                        if (this.vibrate) {this.vibrator.vibrate(100);}

                                        alertDialog.show();

                                        break;
                                    }

                                }

                                if (!numberDialogResult) {

                                    processRun(SMS,true);
                                    MainActivity.setMsgIdContact(0);

                                }

                            } else {

                                processRun(SMS,true);
                                MainActivity.setMsgIdContact(0);

                            }

                        }

                    }

                    // No contact matched any candidate.
                    if(this.id.size()==0){

                        // Cycle through the "not found" messages.
                        switch(MainActivity.getMsgIdContact()) {
                            // MainActivity keeps the index of the next message; each miss advances
                            // it 0→1→…→6 and back to 0, and every successful action above resets
                            // it to 0.
                            case 0: this.msgBox(getResources().getString(R.string.notfound_message_1),Toast.LENGTH_LONG); MainActivity.setMsgIdContact(1); break;
                            case 1: this.msgBox(getResources().getString(R.string.notfound_message_2),Toast.LENGTH_LONG); MainActivity.setMsgIdContact(2); break;
                            case 2: this.msgBox(getResources().getString(R.string.notfound_message_3),Toast.LENGTH_LONG); MainActivity.setMsgIdContact(3); break;
                            case 3: this.msgBox(getResources().getString(R.string.notfound_message_4),Toast.LENGTH_LONG); MainActivity.setMsgIdContact(4); break;
                            case 4: this.msgBox(getResources().getString(R.string.notfound_message_5),Toast.LENGTH_LONG); MainActivity.setMsgIdContact(5); break;
                            case 5: this.msgBox(getResources().getString(R.string.notfound_message_6),Toast.LENGTH_LONG); MainActivity.setMsgIdContact(6); break;
                            case 6: this.msgBox(getResources().getString(R.string.notfound_message_7),Toast.LENGTH_LONG); MainActivity.setMsgIdContact(0); break;
                        }

                        finish();

                    }

                }

            }

        } else { finish(); }

    }

    /**
     * Passes the matched contacts to MultipleContactsResultActivity and starts it. process is CALL or
     * SMS. Vibration happens only when vbr and the vibrate setting are both true.
     */
    private void processRun(int process,boolean vbr){

        // For CALL or SMS, fills MultipleContactsResultActivity's static name and number lists in
        // the same order, so positions line up.
        if(process==CALL){

            boolean isHaveNumberDialog=false;
            int[] idValue=new int[this.id.size()];
            int[] index=new int[this.id.size()];

            // Load the stored value of each contact; contacts are then sorted by it, highest first.
            for (int j=0;j<this.id.size();j++) { try { idValue[j]=this.ds.getDataInt(this.displayPhoneNumber.get(this.id.get(j))); } catch (Exception e) { this.ds.insertData(this.displayPhoneNumber.get(this.id.get(j)),0); idValue[j]=this.ds.getDataInt(this.displayPhoneNumber.get(this.id.get(j))); } index[j]=this.id.get(j); if(idValue[j]>0) { isHaveNumberDialog=true; } }

            // If every stored value is 0, matches keep search order; otherwise they are sorted by
            // value, highest first.
            if (isHaveNumberDialog) {

                // Bubble sort that moves index together with idValue; only strictly smaller values
                // swap, so equal values keep their order. Example: values [2,5,0] for contacts
                // [a,b,c] become [5,2,0] for [b,a,c].
                for(int j=0;j<idValue.length;j++){

                    for (int t=0;t<idValue.length-1;t++){

                        if (idValue[t]<idValue[t+1]) {

                            int temp1=index[t];
                            index[t]=index[t+1];
                            index[t+1]=temp1;

                            int temp2=idValue[t];
                            idValue[t]=idValue[t+1];
                            idValue[t+1]=temp2;

                        }

                    }

                }

                for (int j=0;j<index.length;j++) {

                    MultipleContactsResultActivity.addContactName(this.displayName.get(index[j]));
                    MultipleContactsResultActivity.addNumber(this.displayPhoneNumber.get(index[j]));

                }

            }else {

                for (int j=0;j<this.id.size();j++) {

                    MultipleContactsResultActivity.addContactName(this.displayName.get(this.id.get(j)));
                    MultipleContactsResultActivity.addNumber(this.displayPhoneNumber.get(this.id.get(j)));

                }

            }

        }

        // Same ordering and filling as the CALL block above.
        if (process==SMS) {

            boolean isHaveNumberDialog=false;
            int[] idValue=new int[this.id.size()];
            int[] index=new int[this.id.size()];

            // Load the stored value of each contact; contacts are then sorted by it, highest first.
            for (int j=0;j<this.id.size();j++) { try { idValue[j]=this.ds.getDataInt(this.displayPhoneNumber.get(this.id.get(j))); } catch (Exception e) { this.ds.insertData(this.displayPhoneNumber.get(this.id.get(j)),0); idValue[j]=this.ds.getDataInt(this.displayPhoneNumber.get(this.id.get(j))); } index[j]=this.id.get(j); if (idValue[j]>0) { isHaveNumberDialog=true; } }

            if (isHaveNumberDialog) {

                for (int j=0;j<idValue.length;j++){

                    for (int t=0;t<idValue.length-1;t++){

                        if (idValue[t]<idValue[t+1]) {

                            int temp1=index[t];
                            index[t]=index[t+1];
                            index[t+1]=temp1;

                            int temp2=idValue[t];
                            idValue[t]=idValue[t+1];
                            idValue[t+1]=temp2;

                        }

                    }

                }

                for (int j=0;j<index.length;j++) {

                    MultipleContactsResultActivity.addContactName(this.displayName.get(index[j]));
                    MultipleContactsResultActivity.addNumber(this.displayPhoneNumber.get(index[j]));

                }

            } else {

                for (int j=0;j<this.id.size();j++) {

                    MultipleContactsResultActivity.addContactName(this.displayName.get(this.id.get(j)));
                    MultipleContactsResultActivity.addNumber(this.displayPhoneNumber.get(this.id.get(j)));

                }

            }

        }

        // The task value tells MultipleContactsResultActivity which action to offer (CALL or
        // SMS). It is set before that activity starts.
        if (process==CALL) {

            // The task is set on the static field before the activity starts, so it is in place
            // when that activity reads it.
            MultipleContactsResultActivity.setTask(CALL);
            Intent itMulti=new Intent(this,MultipleContactsResultActivity.class);
            // This activity finishes right after starting the list, so it does not stay on the
            // back stack.
            itMulti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (vbr && this.vibrate) {this.vibrator.vibrate(100); }

            this.startActivity(itMulti);

            finish();

        } else if (process==SMS) {

            MultipleContactsResultActivity.setTask(SMS);
            Intent itMulti=new Intent(this,MultipleContactsResultActivity.class);
            itMulti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (vbr && this.vibrate) {this.vibrator.vibrate(100);}

            this.startActivity(itMulti);

            finish();

        } else if (process==NOTHING) {

            this.msgBox("Nothing...",Toast.LENGTH_SHORT);
            finish();

        }

    }

    /**
     * Fills id with indexes of contacts whose name matches any candidate, with the trailing
     * keyword removed. Comparison is lower-case with Turkish letters folded by tReNConvert on both
     * sides.
     */
    private ArrayList<Integer> searchContacts(ArrayList<String> dP,ArrayList<String> wrd) {

        // Turkish characters are converted to English ones before comparing.
        for (int j=0;j<wrd.size();j++) {

            String[] nWrd = wrd.get(j).split(" ");
            String rWrd="";
            // Rebuilds the candidate without its last word: "ali veli K" gives "ali veli", and
            // "ali K" gives "ali".
            for (int k=0;k<nWrd.length - 1;k++) { if (k==0) { rWrd=rWrd+nWrd[k]; } else { rWrd = rWrd + " " + nWrd[k]; } }

            String eWrd=tReNConvert(rWrd.toLowerCase());

            for (int i=0;i<dP.size();i++) {

                String eDp=tReNConvert(dP.get(i).toLowerCase());
                String[] sDp = eDp.split(" ");

                // One remaining word must equal a whole word of the contact name; a longer phrase
                // only needs to appear anywhere in the full name.
                if (nWrd.length-1==1) {

                    for (int l=0;l<sDp.length;l++){

                        if (sDp[l].equals(eWrd) && !this.id.contains(i)) { this.id.add(i); }

                    }

                    // The substring fallback runs only while id is still empty across all contacts
                    // and candidates so far. Once anything has matched, later contacts must match
                    // a whole word. A contact is added once, however many words or candidates
                    // match it.
                    if (id.size() == 0) {

                        for (int t=0;t<sDp.length;t++) {

                            if(sDp[t].contains(eWrd) && !this.id.contains(i)){ this.id.add(i); }

                        }

                    }

                } else {

                    // Multi-word name: match against the whole contact name.
                    if(eDp.contains(eWrd) && !this.id.contains(i)) { this.id.add(i); }

                }

            }


        }


        return this.id;

    }


    /**
     * ID is an index into displayPhoneNumber. The DIRECTSTARTCALL setting decides whether the call
     * intent is limited to the phone/dialer package found in onCreate.
     */
    private void startCall(int ID){

        Intent callIntent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+this.displayPhoneNumber.get(ID)));

        boolean directCall=this.ds.getDataBool("DIRECTSTARTCALL");
        if (directCall) { callIntent.setPackage(this.callIntentPackage); }

        startActivity(callIntent);

        finish();

    }

    /**
     * Opens a compose screen addressed to the number through an smsto: URI; nothing is sent
     * automatically.
     */
    private void startSms(int ID){

        Intent smsSIntent=new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+this.displayPhoneNumber.get(ID)));
        startActivity(smsSIntent);
        finish();


    }

    /**
     * Each candidate is checked in list order: any of its words matching an emergency keyword
     * returns EMERGENCY, then its last word is checked against contacts_keywords. The first
     * candidate that gives a result decides; otherwise the result is NOTHING.
     */
    private int wordAnalysis(ArrayList<String> words){

        String[] kWrds=this.getResources().getStringArray(R.array.contacts_keywords); //Reading keywords.
        String[] kEmergency=this.getResources().getStringArray(R.array.emergency_keywords);

        for(int i=0;i<words.size();i++){

            String[] wrd = words.get(i).split(" ");

            for (int n = 0; n < wrd.length; n++) {

                for (int k = 0; k < kEmergency.length; k++) {

                    if (wrd[n].toLowerCase().equals(kEmergency[k])) {

                        return EMERGENCY;

                    }

                }

            }

            for(int j=0;j<kWrds.length;j++){

                // The keyword's position in contacts_keywords picks the action: index 0 is CALL,
                // and 1 to 3 are SMS. Entries from index 4 on never return a result here.
                if(wrd[wrd.length-1].toLowerCase().equals(kWrds[j])&&j==0){ return CALL; }
                else if(wrd[wrd.length-1].toLowerCase().equals(kWrds[j])&&j==1){ return SMS; }
                else if(wrd[wrd.length-1].toLowerCase().equals(kWrds[j])&&j==2){ return SMS; }
                else if(wrd[wrd.length-1].toLowerCase().equals(kWrds[j])&&j==3){ return SMS; }

            }

        }//FOR END

        return NOTHING;//if not keywords.

    }

    /**
     * Keeps only candidates with at least two space-separated words, preserving their order.
     */
    private ArrayList<String> removeSingleWord(ArrayList<String> words){

        ArrayList<String> newWords=new ArrayList<String>();

        for (int j=0;j<words.size();j++){

            String[] nWords=words.get(j).split(" ");

            if(nWords.length>1){

                newWords.add(words.get(j));

            }

        }

        return newWords;

    }

    /**
     * Unlike wordAnalysis, the last word is compared without lower-casing. A candidate is added
     * once for each keyword entry it equals.
     */
    private ArrayList<String> deleteForNonKeywords(ArrayList<String> words) {

        String[] kWords=this.getResources().getStringArray(R.array.contacts_keywords);
        ArrayList<String> newWords=new ArrayList<String>();

        for(int i=0;i<words.size();i++){

            String[] wrd=words.get(i).split(" ");

            for(int t=0;t<kWords.length;t++) { if(wrd[wrd.length-1].equals(kWords[t])) { newWords.add(words.get(i)); } }

        }
        return newWords;

    }

    private void msgBox(String msg,int duration){Toast.makeText(this,msg,duration).show();}

    /**
     * Maps each Turkish letter to a plain Latin one and copies any other character unchanged; for
     * example, "şükrü" becomes "sukru".
     */
    private String tReNConvert(String s) {

        String eN="";

        for(int i=0;i<s.length();i++){

            switch (s.charAt(i)) {

                case 'ı':eN=eN+"i";break;
                case 'İ':eN=eN+"i";break;
                case 'ğ':eN=eN+"g";break;
                case 'Ğ':eN=eN+"g";break;
                case 'ç':eN=eN+"c";break;
                case 'Ç':eN=eN+"c";break;
                case 'ö':eN=eN+"o";break;
                case 'Ö':eN=eN+"o";break;
                case 'ü':eN=eN+"u";break;
                case 'Ü':eN=eN+"u";break;
                case 'ş':eN=eN+"s";break;
                case 'Ş':eN=eN+"s";break;
                default:eN=eN+s.charAt(i);

            }

        }

        return eN;

    }

}
