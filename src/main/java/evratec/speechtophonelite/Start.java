/*
 * Routes the app launch. If a launcher activity from the pro package is installed, it asks the
 * system to uninstall this package. Otherwise a stored "SET" flag decides: "OK" opens
 * MainActivity, anything else opens Loading. The activity finishes in every branch.
 */
package evratec.speechtophonelite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

import evratec.utility.SharedSettings;

public class Start extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        boolean typeOfUse=false;

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(mainIntent, 0);

        // The label lets the loop stop at the first pro-package activity found.
        application: for (ResolveInfo mApp : mApps) {

            // Pro Version kontrol.
            if (mApp.activityInfo.packageName.equals("evratec.speechtophonepro")) {

                typeOfUse=true;
                break application;

            }

        }

        // Pro Version are Lite Version Delete.
        if (typeOfUse){

            Intent deleteApp=new Intent(Intent.ACTION_DELETE,Uri.parse("package:"+getPackageName()));
            startActivity(deleteApp);

            finish();

        } else {


            // Setup flag check
            SharedSettings settings=new SharedSettings(this);
            // "-" is returned when the flag was never stored, so a first run goes to Loading.
            String control=settings.getStr("SET","-");

            if(!control.equals("OK")){

                // Setup Settings.
                startActivity(new Intent(this,Loading.class));
                finish();

            } else {

                startActivity(new Intent(this, MainActivity.class));
                finish();

            }

        }




    }

}
