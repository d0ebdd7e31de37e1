/*
 * Wraps DashboardData with a title for its last-updated label and stamps the moment of
 * construction.
 */
package com.valsarix.models;

import java.util.Date;

public class DashboardModel {
    public DashboardData data;
    public Date date;
    public String lastUpdatedDateTitle;

    DashboardModel(DashboardData data, String lastUpdatedDateTitle) {
        this.data = data;
        // date records when this object was built, not when the data was last updated.
        this.date = new Date();
        this.lastUpdatedDateTitle = lastUpdatedDateTitle;
    }
}
