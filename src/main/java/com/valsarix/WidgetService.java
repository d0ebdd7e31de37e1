/*
 * Each onGetViewFactory call builds a new DataProvider that uses this service as its Context.
 */
package com.valsarix;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DataProvider(this, intent);
    }
}
