/*
 * Turns a widget click broadcast into a start of the voice app-launch screen.
 */
package evratec.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evratec.speechtophonelite.SpeechAppActivity;

/**
 * Receives the widget's app image click and opens voice app launch.
 */
public class WidgetActionApp extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver's context is not an activity, so starting one requires
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, SpeechAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
