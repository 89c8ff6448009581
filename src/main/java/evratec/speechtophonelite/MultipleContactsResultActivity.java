package evratec.speechtophonelite;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import evratec.utility.Datasource;

/**
 * Shows the contacts that matched a spoken name and calls or texts the one tapped. The caller
 * fills the lists and the task through addContactName, addNumber and setTask before starting
 * this activity.
 */
public class MultipleContactsResultActivity extends ListActivity {
	/**
	 * contactName and number are parallel lists: the row at position i is dialled or texted with
	 * number i. The caller must add the name and the number together so the indexes stay aligned.
	 */
	private static ArrayList<String> contactName = new ArrayList<String>();
    private static ArrayList<String> number = new ArrayList<String>();
    /**
     * -1 means no task. 0 places a call and 1 sends an SMS; with any other value a tap does
     * nothing.
     */
    private static int task = -1;
    private String  callIntentPackage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set the Listview
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getContactName());
        setListAdapter(adapter);
        
        //search for "com.android.phone","com.android.dialer" packages for CALL intent package (package of original call)
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null); //Initialization of intent for app search
		List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(mainIntent, 0);
		// The first phone or dialer package found wins. If neither is installed, callIntentPackage
		// stays null.
		for(ResolveInfo mApp : mApps)
		{
			if(mApp.activityInfo.packageName.equals("com.android.phone")) { callIntentPackage = "com.android.phone"; break; }
			if(mApp.activityInfo.packageName.equals("com.android.dialer")) { callIntentPackage = "com.android.dialer"; break; }
		}
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        Datasource ds = new Datasource(getApplicationContext());
        final int CALL = 0;
        if(getTask()== CALL) //if user want to use phone call
        {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getNumber(position)));
            //check to use direct start call
            boolean directCall = ds.getDataBool("DIRECTSTARTCALL");
            if(directCall){
               
             intent.setPackage(callIntentPackage);
            }
            startActivity(intent);//call
            //write to database (if it doesn't exists)
            int value;
            // getDataInt throws when the number has no row yet. The row is then created with 0, so
            // a first call stores a count of 1.
            try{ value = ds.getDataInt(getNumber(position)); }catch (Exception e)
            {
                ds.insertData(getNumber(position),0);
                value = ds.getDataInt(getNumber(position));
            }
            //update the usage count
            ds.updateData(getNumber(position), ++value);
			
			//we get out now
			finish();
        }

        final int SMS = 1;
        if(getTask()== SMS ) //if user want to use sms
        {
            Intent smsSIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + getNumber(position))); //prepare the sms intent
            startActivity(smsSIntent); //send sms
            //write to database (if it doesn't exists)
            int value;
            try{ value = ds.getDataInt(getNumber(position)); }catch (Exception e)
            {
                ds.insertData(getNumber(position),0);
                value = ds.getDataInt(getNumber(position));
            }
            //update the usage count
            ds.updateData(getNumber(position), ++value);
			
			//we get out now
			finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen rebuilt after rotation still needs the lists and the task, so they are reset
        // only when it closes for good. The next launch then starts from empty lists and only
        // acts after setTask is called again.
        if (isFinishing()) {
            contactName.clear();
            number.clear();
            task = -1;
        }
    }

    public static ArrayList<String> getContactName() {
        return contactName;
    }

    public static void addContactName(String contactName) { MultipleContactsResultActivity.contactName.add(contactName); }

    public static String getNumber(int i) {
        return number.get(i);
    }

    public static void addNumber(String number) {
        MultipleContactsResultActivity.number.add(number);
    }

    public static int getTask() { return task; }

    public static void setTask(int task) {
        MultipleContactsResultActivity.task = task;
    }

}
