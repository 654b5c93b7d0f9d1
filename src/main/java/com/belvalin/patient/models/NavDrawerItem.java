package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One navigation drawer row: its title and the drawable resource id of its icon.
 */
public class NavDrawerItem implements Serializable {
    private int icon;
    private String title;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
