/*
 * Builds the home-screen widget's layout and wires three tapped views to broadcasts aimed at
 * separate receiver classes, then pushes that one layout to every widget instance the system asks
 * to refresh.
 */
package evratec.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import evratec.speechtophonelite.R;

public class Widget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

        Intent appIntent = new Intent(context, WidgetActionApp.class);
        // All three pending intents share request code 0 yet stay distinct, because each intent
        // names a different target component.
        PendingIntent appPendingIntent = PendingIntent.getBroadcast(context, 0, appIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_image_app, appPendingIntent);

        Intent contactsIntent = new Intent(context, WidgetActionContacts.class);
        PendingIntent contactsPendingIntent = PendingIntent.getBroadcast(context, 0, contactsIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_image_contacts, contactsPendingIntent);

        Intent settingsIntent = new Intent(context, WidgetActionSettings.class);
        PendingIntent settingsPendingIntent = PendingIntent.getBroadcast(context, 0, settingsIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_settings, settingsPendingIntent);

        // One RemoteViews object serves every id, so all instances get identical click wiring; an
        // empty id array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
