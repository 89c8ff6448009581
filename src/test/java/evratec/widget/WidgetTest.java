/*
 * Checks that a home-screen widget built from the widget layout opens the right screens.
 * Robolectric's app-widget-manager shadow creates two instances. The first is only checked for the
 * app image. Each of three views in the second is then clicked in turn, and the activity started
 * after each click must be the expected one.
 */
package evratec.widget;

import static evratec.TestDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import evratec.speechtophonelite.R;
import evratec.speechtophonelite.SpeechAppActivity;
import evratec.speechtophonelite.SpeechContactsActivity;
import evratec.speechtophonelite.Start;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void imagesOpenVoiceAppsVoiceContactsAndSettings() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        int[] ids = widgets.createWidgets(Widget.class, R.layout.widget, 2);
        assertNotNull(widgets.getViewFor(ids[0]).findViewById(R.id.widget_image_app));
        View widget = widgets.getViewFor(ids[1]);

        int[] images = {R.id.widget_image_app, R.id.widget_image_contacts, R.id.widget_settings};
        // Paired by index with images, so the i-th image must open the i-th class; reordering one
        // array without the other breaks the test.
        Class<?>[] opened = {SpeechAppActivity.class, SpeechContactsActivity.class, Start.class};
        for (int i = 0; i < images.length; i++) {
            widget.findViewById(images[i]).performClick();
            // Idling the main looper runs work queued by the click, so the started activity is
            // recorded before it is checked.
            ShadowLooper.idleMainLooper();
            assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
        }
    }
}
