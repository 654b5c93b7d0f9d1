package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One insurance trading partner from the eligibility lookup: its id and its name (the title,
 * whose accessors are spelled getTitile and setTitile).
 */
public class TradingModel implements Serializable {
    private String id;
    private String titile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }
}
