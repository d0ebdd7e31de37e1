/*
 * Groups a list of dashboard items with a last-updated date string; the constructor is
 * package-private, so only code in this package builds it.
 */
package com.valsarix.models;

import java.util.List;

public class DashboardData {
    public List<DashboardItem> items;
    public String lastUpdatedDate;

    DashboardData(String lastUpdatedDate, List<DashboardItem> items) {
        this.lastUpdatedDate = lastUpdatedDate;
        this.items = items;
    }
}
