package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One row of the horizontal pickers: a single title text. Some pickers pack several values into
 * it separated by commas.
 */
public class UpdateData implements Serializable {
    private String mTitle;

    public UpdateData(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmTitle() {
        return mTitle;
    }
}
