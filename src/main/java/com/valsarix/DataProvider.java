/*
 * Supplies the rows of the widget list from the same JSON snapshot that the widget reads. The host
 * gets it through WidgetService and calls onCreate, then onDataSetChanged whenever the widget
 * signals a change. Both calls reparse the stored string into dashboardData, which getCount and
 * getViewAt then index. Each row picks one of four layouts by the item's own index field, shows
 * the title and "completed/total", and fills a progress bar with the rounded percentage.
 */
package com.valsarix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;
import com.valsarix.models.DashboardItem;
import com.valsarix.models.DashboardModel;

import java.util.ArrayList;
import java.util.List;

public class DataProvider implements RemoteViewsService.RemoteViewsFactory {

    List<DashboardItem> myListView = new ArrayList<>();
    Context mContext = null;
    DashboardModel dashboardData = null;

    Intent mIntent = null;
    /**
     * Starts at 1 until initData replaces it with the item count plus one.
     */
    Integer viewTypeCount = 1;

    public DataProvider(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
    }

    @Override
    public void onCreate() {
        initData();
    }

    @Override
    public void onDataSetChanged() {
        initData();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // Counts the items in the snapshot parsed by the most recent initData call.
        return dashboardData.data.items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        DashboardItem item = dashboardData.data.items.get(position);
        Float total = item.total.floatValue();
        Float completed = item.completed.floatValue();
        // Float division: 3 completed of 4 gives 0.75 * 100 = 75. With a total of 0 the quotient
        // is NaN for 0/0, which rounds to 0, or Infinity, which rounds to Integer.MAX_VALUE.
        Integer percentage = Math.round((completed / total) * 100);
        // The item's index field, not its list position, chooses the layout: 0, 1 and 2 get
        // dedicated layouts with their own view ids, and any other value uses the default set.
        Integer layoutId, textName, textCount, progressBar;
// RemoteViews Class, gives access to views living in another process (Home screen process)
        switch (item.index){
            case 0 :
                layoutId = R.layout.list_view_item_zero;
                textName = R.id.txtNameZero;
                textCount = R.id.txtCountZero;
                progressBar = R.id.progressBarZero;
                break;
            case 1 :
                layoutId = R.layout.list_view_item_one;
                textName = R.id.txtNameOne;
                textCount = R.id.txtCountOne;
                progressBar = R.id.progressBarOne;
                break;
            case 2 :
                layoutId = R.layout.list_view_item_two;
                textName = R.id.txtNameTwo;
                textCount = R.id.txtCountTwo;
                progressBar = R.id.progressBarTwo;
                break;
            default :
                layoutId = R.layout.list_view_item_default;
                textName = R.id.txtNameDefault;
                textCount = R.id.txtCountDefault;
                progressBar = R.id.progressBarDefault;
        }

        RemoteViews rv = new RemoteViews(mContext.getPackageName(), layoutId);

        // pendingIntent
        Intent appIntent = new Intent(mContext, MainActivity.class);
        PendingIntent appPendingIntent = PendingIntent.getActivity(mContext, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setTextViewText(textName, item.title);
        rv.setTextViewText(textCount, item.completed + "/" + item.total);

        // A maximum of 100 lets the percentage map straight onto the bar; false keeps the bar
        // determinate.
        rv.setProgressBar(progressBar,100,percentage,false);

        rv.setOnClickPendingIntent(layoutId, appPendingIntent);

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return  viewTypeCount;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and hasStableIds reports these ids as stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private void initData() {
        myListView.clear();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("data", null);
        // Gson returns null for a null string.
        dashboardData = new Gson().fromJson(json, DashboardModel.class);
        // One more than the item count, so three items give 4.
        viewTypeCount = dashboardData.data.items.size() + 1;
    }

    /**
     * Packs channel fractions from 0 to 1 into an opaque ARGB int: (1.0, 0.5, 0) rounds to 255,
     * 128, 0 and gives 0xFFFF8000.
     */
    private int getIntFromColor(float colorRed, float colorGreen, float colorBlue) {
        int red = Math.round(255 * colorRed);
        int green = Math.round(255 * colorGreen);
        int blue = Math.round(255 * colorBlue);
        return (0xff) << 24 | ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
    }
}
