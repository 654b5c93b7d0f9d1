/*
 * Stores one reading as a tracker id, a date and eight numbered value slots, all Strings passed
 * through unchanged. A slot that is never set stays null, so anyone reading the slots must allow
 * for null.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One health-tracker reading: the tracker type, the reading date and up to eight values, kept as
 * Strings exactly as the tracker API sent them.
 */
public class GraphModel implements Serializable {
    private String trackerId;
    private String trackerDate;
    /**
     * Each of the eight slots has its own field and accessor pair rather than an array entry.
     * Adding a ninth value therefore needs a new field, getter and setter.
     */
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;

    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }

    /**
     * The date accessors use a lower-case t after get and set: gettrackerDate and settrackerDate.
     */
    public String gettrackerDate() {
        return trackerDate;
    }

    public void settrackerDate(String trackerDate) {
        this.trackerDate = trackerDate;
    }

    public String getValue1() {
        // Returns the raw text, which must be parsed before numeric comparison. As text, "9" sorts
        // after "120", because '9' is greater than '1'.
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    public String getValue7() {
        return value7;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
    }

    public String getValue8() {
        return value8;
    }

    public void setValue8(String value8) {
        this.value8 = value8;
    }
}
