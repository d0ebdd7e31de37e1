/*
 * Describes one dashboard progress entry: its position, a total and a completed count with their
 * titles, and two color strings for the progress display. All fields are public and set once by
 * the package-private constructor.
 */
package com.valsarix.models;

public class DashboardItem {
    public Integer index;

    public Integer total;

    public Integer completed;

    public String title;

    public String totalTitle;

    public String completedTitle;

    public String progressColor;

    public String progressBgColor;

    /**
     * Argument order differs from field order: completedTitle comes before totalTitle.
     */
    DashboardItem(Integer index, Integer total, Integer completed, String title, String completedTitle, String totalTitle, String progressColor, String progressBgColor) {
        this.index = index;
        this.total = total;
        this.completed = completed;
        this.completedTitle = completedTitle;
        this.title = title;
        this.totalTitle = totalTitle;
        this.progressColor = progressColor;
        this.progressBgColor = progressBgColor;
    }
}
