package com.belvalin.patient.models;

import java.io.Serializable;
import java.util.Date;

/**
 * A due date of the vaccination schedule with the list position it belongs to, used to find the
 * next upcoming vaccination.
 */
public class VaccinationScheduleAppoinmentModel implements Serializable {
    private Date date;
    private int position;

    public VaccinationScheduleAppoinmentModel(Date date, int position) {
        this.date = date;
        this.position = position;
    }

    public Date getDate() {
        return date;
    }

    public int getposition() {
        return position;
    }

    @Override
    public String toString() {
        return "position " + position + ": " + date;
    }
}
