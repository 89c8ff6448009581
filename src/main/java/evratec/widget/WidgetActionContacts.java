/*
 * Turns a widget click broadcast into a start of the voice contacts screen; the intent's contents
 * are ignored.
 */
package evratec.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evratec.speechtophonelite.SpeechContactsActivity;

/**
 * Receives the widget's contacts image click and opens voice contacts.
 */
public class WidgetActionContacts extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
        context.startActivity(new Intent(context, SpeechContactsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
