/*
 * Checks the dashboard widget from the JS call to the drawn views under Robolectric. JSON given to
 * SharedStorage.set is stored in the DATA preferences under the key data. Every placed widget
 * shows its title line and opens MainActivity when tapped, and WidgetService's row factory turns
 * each item into a row. After each set the main looper is idled, so work posted to it runs before
 * the checks.
 */
package com.valsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.valsarix.sharedstorage.SharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class DashboardWidgetTest {
    /**
     * The item index chooses the row layout: the second test expects 0 and 2 to have their own
     * layouts and 5 to fall to the default one.
     */
    private static final String JSON = "{\"lastUpdatedDateTitle\":\"Son güncelleme \",\"data\":{\"items\":["
            + "{\"index\":0,\"total\":7,\"completed\":3,\"title\":\"Sayaç\"},"
            + "{\"index\":2,\"total\":4,\"completed\":4,\"title\":\"Abone\"},"
            + "{\"index\":5,\"total\":8,\"completed\":1,\"title\":\"Diğer\"}]}}";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow manager places widgets and hands back their drawn views without a launcher.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void setStoresTheJsonAndEveryPlacedWidgetShowsTheTitleAndTime() {
        JsSide js = new JsSide();
        // Two widgets are placed so that the set below is checked to reach every one, not just the
        // first.
        int[] ids = widgets.createWidgets(DashboardWidget.class, R.layout.dashboard_widget, 2);
        js.<SharedStorage>module("SharedStorage").set(JSON);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(JSON, app.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("data", null));
        for (int id : ids) {
            TextView title = widgets.getViewFor(id).findViewById(R.id.lastUpdatedDate);
            // The title is lastUpdatedDateTitle followed by a one- or two-digit hour and a
            // two-digit minute, e.g. "Son güncelleme 9:05"; the actual text is given as the
            // failure message.
            assertTrue(title.getText().toString(), title.getText().toString().matches("Son güncelleme \\d{1,2}:\\d\\d"));
        }
        widgets.getViewFor(ids[0]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Pausing MainActivity leaves the context with no current activity, so this set checks
        // that the widgets still update then.
        js.launch.pause();
        js.<SharedStorage>module("SharedStorage").set(JSON.replace("Son güncelleme ", "Arka planda "));
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = widgets.getViewFor(ids[1]).findViewById(R.id.lastUpdatedDate);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Arka planda "));
    }

    @Test
    public void rowsUseTheLayoutOfTheirIndexWithTitleCountAndRoundedPercent() {
        new JsSide().<SharedStorage>module("SharedStorage").set(JSON);
        // No widget is placed in this test, so the rows can only come from the JSON set just
        // before; the empty Intent carries no widget id.
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.setupService(WidgetService.class).onGetViewFactory(new Intent());
        rows.onCreate();

        assertEquals(3, rows.getCount());
        // 3 of 7 is 42.86 percent, shown as 43; in the last row 1 of 8 is 12.5, shown as 13, so
        // halves round up.
        assertRow(rows.getViewAt(0), R.id.txtNameZero, R.id.txtCountZero, R.id.progressBarZero, "Sayaç", "3/7", 43);
        assertRow(rows.getViewAt(1), R.id.txtNameTwo, R.id.txtCountTwo, R.id.progressBarTwo, "Abone", "4/4", 100);
        assertRow(rows.getViewAt(2), R.id.txtNameDefault, R.id.txtCountDefault, R.id.progressBarDefault, "Diğer", "1/8", 13);
    }

    @Test
    public void withNoDataTheWidgetShowsTheEmptyLayout() {
        int id = widgets.createWidget(DashboardWidget.class, R.layout.dashboard_widget);
        // No set runs in this test, so the provider draws the layout whose root id is
        // widget_empty_provider.
        assertEquals(R.id.widget_empty_provider, widgets.getViewFor(id).getId());
    }

    private void assertRow(RemoteViews row, int name, int count, int progress, String title, String counted, int percent) {
        // apply inflates the remote row into real views, so their text and progress can be read.
        View view = row.apply(app, null);
        assertEquals(title, ((TextView) view.findViewById(name)).getText().toString());
        assertEquals(counted, ((TextView) view.findViewById(count)).getText().toString());
        assertEquals(percent, ((ProgressBar) view.findViewById(progress)).getProgress());
    }
}
