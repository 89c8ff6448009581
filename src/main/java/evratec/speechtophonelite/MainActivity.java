/*
 * Runs the settings screen. It lists launchable apps in a spinner and lets the user store, per
 * app, an on/off flag and a special word in the Datasource, plus an emergency number, vibration
 * and notification toggles. loadApps fills appPackageName and the adapter in the same order, so
 * the spinner position saved in index selects the package. settingsLoader reads a package's flag
 * and sets sWord, which the selection listener then reads; saveSettings writes back through
 * saveAppSettings. Most user actions call showAdvertising, which counts them in SharedSettings and
 * requests an interstitial ad on every fourth one.
 */
package evratec.speechtophonelite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import evratec.utility.About;
import de.cketti.library.changelog.ChangeLog;
import evratec.utility.ColorPickerActivity;
import evratec.utility.Datasource;
import evratec.utility.SharedSettings;
import evratec.utility.Tutorial;

public class MainActivity extends ActionBarActivity
{
    private Context context;

    private Vibrator vibrator;
    private CheckBox onOffbtn;
    private CheckBox cbVibrator;
    private CheckBox cbWarningMessage;
    private TextView word;
    private Spinner appSpinner;
    private TextView emergency;

    private Datasource ds;
    private int index;
    private ArrayList<String> appPackageName;
    private String sWord;
    private String resultWord="";

    /**
     * Kept static so other classes can read and write them through the static getters and setters
     * without an instance.
     */
    private static int msgIdApp=0;
    private static int msgIdContact=0;
    /**
     * Static so the static setBackgroundColor can reach it. It holds the layout of the most
     * recently created instance, and is null until onCreate runs and after that instance is
     * destroyed.
     */
    private static RelativeLayout backgroundLayout;

    /**
     * Replaced with a new interstitial each time showAdvertising reaches a multiple of four.
     */
    private InterstitialAd advertising;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        context=this;
        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        onOffbtn=(CheckBox)findViewById(R.id.onOffAppButton);
        appSpinner=(Spinner)findViewById(R.id.AppSpinner);
        word=(TextView)findViewById(R.id.txtOzelKelime);
        emergency=(TextView)findViewById(R.id.txtEmergencyNo);
        cbVibrator=(CheckBox)findViewById(R.id.vibratorOnOff);
        cbWarningMessage=(CheckBox)findViewById(R.id.messageOnOff);

        SeekBar sliderWidthSeek=(SeekBar)findViewById(R.id.sliderWidthSeek);
        SeekBar sliderHeightSeek=(SeekBar)findViewById(R.id.sliderHeightSeek);
        SeekBar fastMenuSeek=(SeekBar)findViewById(R.id.fastMenuSeek);
        backgroundLayout=(RelativeLayout)findViewById(R.id.r1);
        ds=new Datasource(getApplicationContext());

        // Checkboxes start from the stored values, not from any saved instance state.
        cbVibrator.setChecked(ds.getDataBool("VIBRATOR"));
        cbWarningMessage.setChecked(ds.getDataBool("NOTIFICATIONMESSAGE"));


        // None of the three seek bars stores a value; releasing any of them only opens the
        // pro-version dialog, which also counts as one ad action.
        sliderWidthSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                getProVersion(null);
            }
        });
        //---------------------
        sliderHeightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                getProVersion(null);
            }
        });
        //---------------------
        fastMenuSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                getProVersion(null);
            }
        });
        // The stored emergency number is shown in parentheses, for example "(112)".
        emergency.setText("("+ds.getDataStr("EMERGENCY")+")");
        emergency.setVisibility(View.VISIBLE);

        boolean backgroundColorSet=ds.getDataBool("BACKGROUNDCOLORSET");
        if(backgroundColorSet)
        {
            // Applies the stored colour only after the user has chosen one; otherwise the layout
            // keeps its default background.
            setBackgroundColor(ds.getDataInt("BACKGROUNDCOLOR"));
        }
        appSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // index must match the adapter position, because saveSettings and setSpecialWord
                // use it to look up appPackageName.
                index = position;


                // settingsLoader also sets sWord as a side effect, and the check below depends on
                // that value.
                if (settingsLoader(appPackageName.get(position)))
                {
                    onOffbtn.setChecked(true);
                }
                else
                {
                    onOffbtn.setChecked(false);
                }

                // "-" is the stored marker for no special word; it clears resultWord so that
                // saveSettings writes "-" back.
                if (!sWord.equals("-"))
                {
                    word.setText("("+sWord+")");
                    word.setVisibility(View.VISIBLE);
                    resultWord=sWord;
                }
                else
                {
                    word.setVisibility(View.INVISIBLE);
                    resultWord="";
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        // Called after the listener is attached, so the selection event the spinner raises once it
        // has items finds appPackageName already filled.
        loadApps();

        SharedSettings settings=new SharedSettings(this);
        // The tutorial opens only while the flag is false, and the flag is set straight away, so
        // later launches skip it.
        boolean tutorial=settings.getBool("TUTORIAL_FIRST_RUN",false);
        if(!tutorial)
        {
            startActivity(new Intent(this,Tutorial.class));
            settings.setSettings("TUTORIAL_FIRST_RUN",true);
        }


        showAdvertising();

    }

    /**
     * @param v -- view
     * bu fonksiyon DialogBox acip, özel kelime kaydetmeyi saglar.
     */
    public void setSpecialWord(View v)
    {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.special_word_prompts, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        // The input box is pre-filled with the saved word unless the stored value is the "-"
        // marker.
        if(!ds.getDataStr(appPackageName.get(index)).equals("-"))
        {
            userInput.setText(ds.getDataStr(appPackageName.get(index)));
        }
        alertDialog.setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.save),new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        // An empty entry clears the word: resultWord becomes "" and saveSettings
                        // stores "-" for the package.
                        if(!userInput.getText().toString().equals(""))
                        {
                            resultWord=userInput.getText().toString();
                            saveSettings();
                        }
                        else
                        {
                            resultWord="";
                            saveSettings();
                            word.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog=alertDialog.create();
        // Asks for the soft keyboard to show as soon as the dialog opens.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // show it
        dialog.show();
        // The ad counter advances when the dialog opens, whether or not the user saves.
        showAdvertising();
    }

    /**
     * Kullanıcı uygulama seçiminde işlemleri kaydeden fonksiyon
     */
    public void saveSettings()
    {
        // The flag comes from the on/off checkbox's current state. For example, checked with the
        // word "call" stores ("call", true), and unchecked with an empty word stores ("-", false).
        if(!onOffbtn.isChecked())
        {
            if(resultWord.equals(""))
            {
                saveAppSettings(appPackageName.get(index),false,"-");
                word.setVisibility(View.INVISIBLE);
            }
            else
            {
                saveAppSettings(appPackageName.get(index),false,resultWord);
                word.setText("("+resultWord+")");
                word.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            if(resultWord.equals(""))
            {
                saveAppSettings(appPackageName.get(index),true,"-");
                word.setVisibility(View.INVISIBLE);
            }
            else
            {
                saveAppSettings(appPackageName.get(index),true,resultWord);
                word.setText("("+resultWord+")");
                word.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uygulama yanındaki on off butonuna basılınca tetikleyen metod
     */
    public void setOnOffApp(View v)
    {
        // Vibrates for 40 ms only when the stored vibration setting is on. The checkbox has
        // already toggled before this handler runs, so saveSettings reads the new state.
        if(vibratorControl())
        {
            vibrator.vibrate(40);
        }
        saveSettings();
        showAdvertising();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent browser;
        Uri mail;
        switch (item.getItemId())
        {
            case R.id.help:
                startActivity(new Intent(this,Tutorial.class));
                break;
            case R.id.rating:
                // Opens the store page for this app's own package name.
                browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
                startActivity(browser);
                break;
            case R.id.getPro:
                browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.speechtophonepro"));
                startActivity(browser);
                break;
            case R.id.changeBackgroundColor:
                startActivity(new Intent(this, ColorPickerActivity.class));
                break;
            case R.id.changeLog:
                ChangeLog cl = new ChangeLog(this);
                cl.getFullLogDialog().show();
                break;
            case R.id.about:
                startActivity(new Intent(this,About.class));
                break;
            case R.id.report_problem:
                 // Opens a mail composer whose subject joins the app name and the report subject
                 // string with a space.
                 mail = Uri.parse("mailto:feedback@mail.example?subject=" + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.report_message_subject));
                 browser = new Intent(Intent.ACTION_SENDTO, mail);
                 startActivity(browser);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Kullanıcının ilgili uygulamaya yazdığı özel kelimeyi veritabanından çağıran fonksiyon
     * @return boolean => Hazırlanan uygulamaya ait özel kelimenin durumu bildirilir.
     */
    public boolean settingsLoader(String apk)
    {
        boolean onOff;
        // If reading the package's flag throws, for example for an app installed after the loading
        // screen ran, a row with word "-" and flag true is inserted and read again.
        try
        {
            onOff=ds.getDataBool(apk);
        }
        catch (Exception e)
        {
            ds.insertData(apk, "-", true);
            onOff=ds.getDataBool(apk);
        }
        // Written to the field rather than returned; the spinner listener reads sWord right after
        // this call.
        sWord=ds.getDataStr(apk);
        return onOff;
    }

    /**
     * @param onOff boolean => Değer sistem kapalı ise false açık ise true değerini alır.
     * @param specialWord string => Hazırlanan dialog da eşitlenen strig değeri
     * Objede hazırlanan bilgilere göre ilgili uygulamaya veritabanında güncelleme işlemini yapar.
     */
    public void saveAppSettings(String apk,boolean onOff,String specialWord)
    {
        // An empty word is stored as the "-" marker, matching what settingsLoader and
        // setSpecialWord treat as no word.
        if(specialWord.equals(""))
        {
            ds.updateData(apk,"-",onOff);
        }
        else
        {
            ds.updateData(apk,specialWord,onOff);
        }
    }

    /**
     * Uygulama içerisinde yüklenmiş olan uygulamaları spinnerda
     * listeleyen metoddur.
     */
    private void loadApps()
    {
        ArrayList<String> tempAppList=new ArrayList<>();
        List<ResolveInfo> tempAppInfo=new ArrayList<>();
        int listSize;
        appPackageName =new ArrayList<>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Lists every activity that has a launcher entry. An app with several launcher activities
        // appears once for each.
        List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(mainIntent, 0);

        for (ResolveInfo packageInfo : mApps)
        {
            appPackageName.add(packageInfo.activityInfo.packageName);
        }

        // Listeyi terse çeviriyorum
        listSize=appPackageName.size();
        for(int i=0;i<listSize;i++)
        {
            tempAppList.add(appPackageName.get(appPackageName.size()-1));
            appPackageName.remove((appPackageName.size()-1));
        }
        appPackageName.clear();
        for(String item:tempAppList)
        {
            appPackageName.add(item);
        }
        tempAppList.clear();

        // mApps listesini de aynı şekilde ters çeviriyorum
        listSize=mApps.size();
        tempAppInfo.clear();
        for(int i=0;i<listSize;i++)
        {
            tempAppInfo.add(mApps.get(mApps.size()-1));
            mApps.remove(mApps.size()-1);
        }
        mApps.clear();
        for(ResolveInfo item:tempAppInfo)
        {
            mApps.add(item);
        }
        tempAppInfo.clear();

        //Kendi programımızı listede istemiyoruz.
        for(int i=0;i<appPackageName.size();i++)
        {
            if(appPackageName.get(i).equals(getPackageName()))
            {
                appPackageName.remove(i);
                mApps.remove(i);
                break;
            }

        }

        // The adapter shows mApps, so spinner position i corresponds to appPackageName.get(i).
        appSpinner.setAdapter(new AppsAdapter(this,mApps));
    }

    /**
     * @param v View
     * Bu fonsiyon kullanıcı sisteme acil arama numarası ekliyebilmesi için gerekli ayarları sunar.
     */
    public void saveEmergencySettings(View v)
    {

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.emergency_prompts, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.txtDialogUserInput);
        // Opens a numeric keyboard for the emergency number.
        userInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        userInput.setText(ds.getDataStr("EMERGENCY"));

        alertDialog.setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.save),new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        // An empty entry is ignored, so the previous number stays stored and
                        // displayed.
                        if(!userInput.getText().toString().equals(""))
                        {
                            ds.updateData("EMERGENCY", userInput.getText().toString());
                            emergency.setText("("+userInput.getText().toString()+")");
                            emergency.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog dialog=alertDialog.create();
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // show it
        dialog.show();
        showAdvertising();
    }

    /**
     * @param v View
     * Titreşim ayarını kaydeder.
     */
    public void setVibratorSettings(View v)
    {
        // Vibrates for 40 ms as feedback only when vibration is being turned on.
        if (cbVibrator.isChecked())
        {
            vibrator.vibrate(40);
            ds.updateData("VIBRATOR",true);
        }
        else
        {
            ds.updateData("VIBRATOR",false);

        }
        showAdvertising();
    }

    public void setMessageSettings(View v)
    {
        // Vibration depends on the stored setting, so it follows the vibration checkbox's last
        // saved value.
        if(vibratorControl())
        {
            vibrator.vibrate(40);
        }
        if(cbWarningMessage.isChecked())
        {
            ds.updateData("NOTIFICATIONMESSAGE",true);
        }
        else
        {
            ds.updateData("NOTIFICATIONMESSAGE",false);
        }
        showAdvertising();

    }

    @Override
    protected void onDestroy()
    {
        // Lets go of this screen's layout, so the static field does not keep a closed screen alive.
        if (backgroundLayout == findViewById(R.id.r1))
        {
            // Cleared only when the field still points at this instance's layout. If a newer
            // instance has since stored its own layout, that reference is left in place.
            backgroundLayout = null;
        }
        super.onDestroy();
    }

    public static int getMsgIdApp()
    {
        return msgIdApp;
    }

    /**
     * @param msgIdApp int => Yeni mesage id bilgisi değişince yine değişkene kayıt ediyor.
     */
    public static void setMsgIdApp(int msgIdApp)
    {
        MainActivity.msgIdApp = msgIdApp;
    }


    public static int getMsgIdContact()
    {
        return msgIdContact;
    }
    /**
     * @param msgIdContact int => Yeni mesage id bilgisi değişince yine değişkene kayıt ediyor.
     */
    public static void setMsgIdContact(int msgIdContact)
    {
        MainActivity.msgIdContact = msgIdContact;
    }

    /**
     * Update the settings screen with the selected color
     * @param color - selected color
     */
    public static void setBackgroundColor(int color)
    {
        // Only a settings screen that is still alive is coloured; one opened later reads the
        // stored colour itself.
        if (backgroundLayout != null)
        {
            backgroundLayout.setBackgroundColor(color);
        }
    }

    /**
     * Reads the stored setting on every call rather than the checkbox state.
     */
    private boolean vibratorControl()
    {
       return ds.getDataBool("VIBRATOR");
    }

    /**
     * The view argument is unused; the seek bar listeners pass null.
     */
    public void getProVersion(View v)
    {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(true)
                .setTitle("Speeh To Phone Lite")
                .setMessage(getResources().getString(R.string.pro_message))
                .setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        // Opens the store page of the pro package.
                        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.speechtophonepro"));
                        startActivity(browser);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.after), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
        showAdvertising();
    }

    /**
     * Counts user actions and shows an interstitial ad on every fourth one
     */
    public void showAdvertising()
    {
        SharedSettings settings=new SharedSettings(this);
        // The counter is kept in SharedSettings under BANNER, so it survives restarts. For
        // example, a stored 3 becomes 4, and 4 % 4 == 0 requests an ad.
        int clicks=settings.getInt("BANNER",0);
        settings.setSettings("BANNER",++clicks);


        if(clicks%4==0)
        {

            advertising = new InterstitialAd(context);
            advertising.setAdUnitId("YOUR_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            advertising.loadAd(adRequest);

            // The ad is shown from the listener once it reports loaded, not at request time.
            advertising.setAdListener(new AdListener()
            {
                public void onAdLoaded()
                {
                    if (advertising.isLoaded())
                    {
                        advertising.show();
                    }
                }
            });
        }
    }

     /**
     * Spinner adapter showing the icon and label of each app
     * */
    public class AppsAdapter extends BaseAdapter
    {
        /**
         * Holds the same list object that loadApps passes in, so positions match appPackageName.
         */
        private LayoutInflater inflater;
        private List<ResolveInfo> mApps;
        public AppsAdapter(Context context, List<ResolveInfo> mApps)
        {
            inflater = LayoutInflater.from(context);
            this.mApps = mApps;
        }
        /**
         * Reuses recycled rows through the ViewHolder stored in the view tag, so findViewById
         * runs only for new rows. The icon and label are still loaded on every call.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.spinner_app_list_view_holder, null);
                holder = new ViewHolder();
                holder.textLabel = (TextView) convertView.findViewById(R.id.spinTextViewLable);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.spinImageViewIcon);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            ResolveInfo info = mApps.get(position);
            // Icons and labels come from the package manager each time a row is bound.
            holder.iconImage.setImageDrawable(info.loadIcon(getPackageManager()));
            holder.textLabel.setText(info.loadLabel(getPackageManager()));
            return convertView;
        }

        @Override
        public final int getCount()
        {
            return mApps.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return mApps.get(position);
        }

        @Override
        public final long getItemId(int position)
        {
            // The position doubles as the row id, because the list has no other stable key.
            return position;
        }

        /**
         * Caches a row's two child views in its tag so that recycled rows skip findViewById.
         */
        class ViewHolder
        {
            TextView textLabel;
            ImageView iconImage;
        }

    }
}
