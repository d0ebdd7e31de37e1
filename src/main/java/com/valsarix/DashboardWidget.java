/*
 * Renders a home-screen widget from a JSON dashboard snapshot stored in the "DATA" shared
 * preferences under the key "data". For each widget id in an update, it builds a list layout or an
 * empty-data layout and pushes it to the host. The list layout shows a title from the snapshot
 * followed by the current time, and its list is bound to WidgetService. The empty-data layout is
 * used when the string is empty or reading and parsing throws. Both layouts open MainActivity on
 * tap, and the list rows come from DataProvider, which reads the same preference.
 */
package com.valsarix;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.valsarix.models.DashboardModel;

import java.util.Calendar;

public class DashboardWidget extends AppWidgetProvider {
    /**
     * Both layouts are inflated up front, and one of them is pushed depending on the stored string
     * and whether parsing succeeds.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,int appWidgetId ) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.dashboard_widget);
        RemoteViews viewEmptyData = new RemoteViews(context.getPackageName(), R.layout.dashboard_widget_empty_data);
        // get time
        Calendar calendar = Calendar.getInstance();
        Integer hour = calendar.get(Calendar.HOUR_OF_DAY);
        Integer minute = calendar.get(Calendar.MINUTE);
        String minuteValue = String.valueOf(minute);
        // Only the minute is padded, so 9:05 shows as "9:05" and 14:07 as "14:07"; the hour never
        // gets a leading zero.
        if (minute < 10) minuteValue = "0" + minuteValue;
        String timeText = hour + ":" + minuteValue;

        SharedPreferences sharedPreferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // Holds null when nothing has been stored under this key.
        String json = sharedPreferences.getString("data", null);
        Intent appIntent = new Intent(context, MainActivity.class);
        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            DashboardModel dashboardData = new Gson().fromJson(json, DashboardModel.class);
            // A null string makes Gson return null and isEmpty throw NullPointerException, which
            // the catch below turns into the empty-data layout.
            if (json.isEmpty()) {
                viewEmptyData.setOnClickPendingIntent(R.id.widget_empty_provider, appPendingIntent);
                appWidgetManager.updateAppWidget(appWidgetId, viewEmptyData);
            } else {
                // The title is joined directly to the time, so any separator has to be part of
                // lastUpdatedDateTitle.
                views.setTextViewText(R.id.lastUpdatedDate, dashboardData.lastUpdatedDateTitle + timeText);
                Intent serviceIntent = new Intent(context, WidgetService.class);
                views.setOnClickPendingIntent(R.id.widget_provider, appPendingIntent);
                views.setOnClickPendingIntent(R.id.lastUpdatedDate, appPendingIntent);
                views.setRemoteAdapter(R.id.lstDashboardView, serviceIntent);
                // Tells the host the list data changed, which triggers
                // DataProvider.onDataSetChanged so the rows reparse the stored snapshot.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lstDashboardView);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        } catch (Exception e) {
            // Any exception above, such as malformed JSON or a missing field, falls back to the
            // tappable empty-data layout.
            viewEmptyData.setOnClickPendingIntent(R.id.widget_empty_provider, appPendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, viewEmptyData);
        }
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
