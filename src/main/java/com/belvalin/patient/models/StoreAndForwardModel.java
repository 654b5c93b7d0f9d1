/*
 * Holds one store-and-forward case as a serializable bean: text fields plus a list of attached
 * images, each stored and returned unchanged with no checks. The doctor's name and id, like the
 * business and hospital, are separate strings, so setting one does not update the other.
 */
package com.belvalin.patient.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One store-and-forward case sent to a doctor: complaint, description, tests conducted, the
 * doctor's comment, fees and the attached images.
 */
public class StoreAndForwardModel implements Serializable {
    private String id;
    private String medicalComplaint;
    private String description;
    private String business;
    private String hospital;
    private String comment;
    /**
     * Null until setmImage is called. getmImage hands out this same list, so adding to the
     * returned list changes the case's images. Serializing the object also writes the list and
     * each ImageFile in it, so ImageFile must be Serializable for that to succeed.
     */
    private ArrayList<ImageFile> mImage;
    private String doctor;
    private String doctorId;
    private String availability;
    /**
     * Fees and availability are text exactly as set; no number or time is parsed from them here.
     */
    private String fees;
    private String testsConducted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedicalComplaint() {
        return medicalComplaint;
    }

    public void setMedicalComplaint(String medicalComplaint) {
        this.medicalComplaint = medicalComplaint;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<ImageFile> getmImage() {
        return mImage;
    }

    public void setmImage(ArrayList<ImageFile> mImage) {
        this.mImage = mImage;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getTestsConducted() {
        return testsConducted;
    }

    public void setTestsConducted(String testsConducted) {
        this.testsConducted = testsConducted;
    }
}
