/*
 * Walks the widget tests' path once for a person to read, taking the dashboard JSON from a file
 * instead of a constant. It asserts nothing, so it fails only by an exception, for instance a
 * NullPointerException from Paths.get when -Ddashboard is not set.
 */
package com.valsarix;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;
import com.valsarix.sharedstorage.SharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start, outside the default test run: launches MainActivity, places one
 * DashboardWidget, hands the JSON of the file -Ddashboard names to SharedStorage.set as JS would,
 * and prints the modules, the widget's title line and each row.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws IOException {
        JsSide js = new JsSide();
        for (NativeModule module : js.context.getNativeModules()) {
            System.out.println("module: " + module.getName());
        }
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(js.context));
        int id = widgets.createWidget(DashboardWidget.class, R.layout.dashboard_widget);
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("dashboard"))), StandardCharsets.UTF_8);
        js.<SharedStorage>module("SharedStorage").set(json);
        // The looper is idled so that work set posted to the main looper runs before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("widget: " + ((TextView) widgets.getViewFor(id).findViewById(R.id.lastUpdatedDate)).getText());
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.setupService(WidgetService.class).onGetViewFactory(new Intent());
        rows.onCreate();
        for (int position = 0; position < rows.getCount(); position++) {
            // Views are taken by position, so every row layout must hold its name, count and
            // progress bar as its first three direct children, or a cast fails here.
            ViewGroup row = (ViewGroup) rows.getViewAt(position).apply(js.context, null);
            // With DashboardWidgetTest's JSON, the first row prints as "row: Sayaç | 3/7 | 43%".
            System.out.println("row: " + ((TextView) row.getChildAt(0)).getText() + " | "
                    + ((TextView) row.getChildAt(1)).getText() + " | "
                    + ((ProgressBar) row.getChildAt(2)).getProgress() + "%");
        }
    }
}
