/*
 * React Native module, exposed as "SharedStorage", whose set method stores one string under "data"
 * in the private "DATA" preferences. It then broadcasts an app-widget update action to
 * DashboardWidget that carries a dataChanged flag and the ids of every placed instance of that
 * widget.
 */
package com.valsarix.sharedstorage;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.valsarix.DashboardWidget;

public class SharedStorage extends ReactContextBaseJavaModule {
    ReactApplicationContext context;
    SharedStorage(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }
    @Override
    public String getName() {
        return "SharedStorage";
    }

    @ReactMethod
    public void set(final String value) {
        SharedPreferences pref =  context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("data", value);
        // commit writes synchronously, so the value is stored before the broadcast below goes out.
        // Its boolean result is ignored.
        editor.commit();

        Intent widgetIntent = new Intent(context.getApplicationContext(), DashboardWidget.class );
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetIntent.putExtra("dataChanged", true);
        // The ids come from the provider's component name. When no widget is placed, the array is
        // empty and the broadcast is still sent.
        int ids[] = AppWidgetManager.getInstance(context.getApplicationContext())
                .getAppWidgetIds(new ComponentName(context.getApplicationContext(), DashboardWidget.class));
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.getApplicationContext().sendBroadcast(widgetIntent);
    }
}
