/*
 * Shows a progress dialog that cannot be cancelled while a background thread seeds the Datasource.
 * It writes default settings, one row per launchable app and one row per contact phone number. It
 * then writes two SharedSettings values and opens MainActivity. The emergency number default
 * depends on the device language. An exception during seeding is logged, and the activity still
 * closes and starts MainActivity.
 */
package evratec.speechtophonelite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.List;
import java.util.Locale;

import evratec.utility.Datasource;
import evratec.utility.SharedSettings;

public class Loading extends Activity
{
    /**
     * Holds this activity so the anonymous Runnable can pass it to SharedSettings and to the
     * MainActivity intent.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private Datasource ds;
    private SharedSettings settings;
    protected void onCreate(Bundle savedInstanceState)
    {
        context=this;
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(getResources().getString(R.string.app_name));
        progressDialog.setMessage(getResources().getString(R.string.progress_dialog_message));
        // The background thread is the only thing that dismisses the dialog, so it stays up until
        // seeding ends.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Thread t=new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ds=new Datasource(getApplicationContext());
                    // A default locale with language "tr" gets 112 as the emergency number, and
                    // every other language gets 911.
                    if(Locale.getDefault().getLanguage().equals("tr"))
                    {
                        ds.insertData("EMERGENCY","112");
                    }
                    else
                    {
                        ds.insertData("EMERGENCY","911");
                    }

                    ds.insertData("VIBRATOR",true);
                    ds.insertData("NOTIFICATIONMESSAGE",true);
                    ds.insertData("DIRECTSTARTCALL",false);
                    ds.insertData("SLIDETOSPEECHSERVICE",false);
                    ds.insertData("SERVICEINITIALLYOPENUP",false);
                    ds.insertData("QUICKMENU",false);
                    ds.insertData("SLIDEPOSITIONAPP",3);
                    ds.insertData("SLIDEPOSITIONCONTACT",5);
                    ds.insertData("QUICKMENUPOSITION",80);
                    ds.insertData("SLIDESENSITIVITY",10);
                    ds.insertData("SLIDEHEIGHT",300);
                    ds.insertData("QUICKMENUSENSITIVITY",10);
                    ds.insertData("BACKGROUNDCOLORSET",false);
                    ds.insertData("BACKGROUNDCOLOR",Color.RED);
                    // Each launchable app becomes a row keyed by package name with word "-" and
                    // flag true. These are the same defaults that MainActivity.settingsLoader
                    // inserts for a package it cannot read.
                    List<ResolveInfo> mApps =getPackageManager().queryIntentActivities(mainIntent,0);
                    for(ResolveInfo packageInfo: mApps)
                    {
                        ds.insertData(packageInfo.activityInfo.packageName,"-",true);
                    }
                    // If the query returns null, moveToNext throws inside the inner try, which
                    // logs the error; the null check in finally then skips close.
                    Cursor cursor= getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                    try
                    {
                        while (cursor.moveToNext())
                        {
                            String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Every contact phone number is stored with the value 0, so duplicate
                            // numbers produce repeated insert calls.
                            ds.insertData(phoneNumber,0);
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e("REHBERDEKI KISILER VERITABANINA GIRILIRKEN HATA OLUSTU",e.toString());
                    }
                    finally
                    {
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                    }
                    settings=new SharedSettings(context);
                    settings.setSettings("SET", "OK");
                    // BANNER is the action counter that MainActivity.showAdvertising increments.
                    // Starting it at 0 means the fourth counted action is the first to request an
                    // ad.
                    settings.setSettings("BANNER", 0);
                    // Keeps the dialog on screen for at least two more seconds, even when seeding
                    // finishes quickly.
                    Thread.sleep(2000);
                }
                catch (Exception e)
                {
                    Log.e("LOADING ERROR",e.getMessage());
                }

                // Also reached after the outer catch logs an exception, so a failed seed still
                // moves on to MainActivity.
                progressDialog.dismiss();
                finish();
                startActivity(new Intent(context,MainActivity.class));
            }
        });
        t.start();
    }

}
