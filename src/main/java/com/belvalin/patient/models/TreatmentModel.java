/*
 * Holds a treatment category id and name as two public strings, reachable either directly or
 * through accessors. VisitHistoryModel keeps a list of these for each visit.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

public class TreatmentModel implements Serializable
{
    public String getTreatmentCategoryId() {
        return TreatmentCategoryId;
    }

    public void setTreatmentCategoryId(String treatmentCategoryId) {
        TreatmentCategoryId = treatmentCategoryId;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String TreatmentCategoryId;
    public String Category;
}
