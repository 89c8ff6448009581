/*
 * Turns a widget click broadcast into a start of the Start screen, ignoring the broadcast's
 * extras.
 */
package evratec.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evratec.speechtophonelite.Start;

/**
 * Receives the widget's settings image click and opens the settings screen through Start, so
 * that first-run setup still comes first.
 */
public class WidgetActionSettings extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a receiver's non-activity
        // context fails.
        context.startActivity(new Intent(context, Start.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
