/*
 * Holds one call-history entry as a flat set of text values, each read and written through a plain
 * getter and setter pair with no checks or conversion. Implementing Serializable lets a whole
 * entry be placed in an Intent extra or Bundle and rebuilt on the other side, and because every
 * field is a String, no other type needs to be serializable for that to work.
 */
package com.belvalin.patient.activities.callHistory;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs; code reading any getter must expect null for a value that was never set.
 */
public class CallHistoryModel implements Serializable{

    /**
     * Dates, times, fee, duration and status are all kept as raw text, so any parsing into numbers
     * or dates happens in the code that reads them, and nothing here catches a value that does not
     * parse.
     */
    private String AppointmentDate;
    private String StartTime;
    private String AppointmentStatus;
    private String Fee;
    private String DoctorId;
    private String DoctorName;
    private String PatientId;
    private String PatientName;
    /**
     * Held as a String rather than a boolean, so a caller must compare it against whatever text
     * the data source supplies; this class never interprets it.
     */
    private String IsMissedCall;
    private String PracticeGroup;
    private String Duration;
    /**
     * Separate from Duration with its own accessor pair; setting one never changes the other.
     */
    private String Durationtest;
    private String ProviderPaymentStatus;
    private String DoctorImage;
    private String PatientImage;
    private String EndTime;
    private String CallCase;
    private String AppointmentType;


    /**
     *
     * @return
     * The AppointmentDate
     */
    public String getAppointmentDate() {
        return AppointmentDate;
    }

    /**
     *
     * @param AppointmentDate
     * The AppointmentDate
     */
    public void setAppointmentDate(String AppointmentDate) {
        // Stores the reference exactly as given, including null or an empty string, with no
        // trimming or format check.
        this.AppointmentDate = AppointmentDate;
    }

    /**
     *
     * @return
     * The StartTime
     */
    public String getStartTime() {
        return StartTime;
    }

    /**
     *
     * @param StartTime
     * The StartTime
     */
    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    /**
     *
     * @return
     * The EndTime
     */
    public String getEndTime() {
        return EndTime;
    }

    /**
     *
     * @param EndTime
     * The EndTime
     */
    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    /**
     *
     * @return
     * The AppointmentStatus
     */
    public String getAppointmentStatus() {
        return AppointmentStatus;
    }

    /**
     *
     * @param AppointmentStatus
     * The AppointmentStatus
     */
    public void setAppointmentStatus(String AppointmentStatus) {
        this.AppointmentStatus = AppointmentStatus;
    }

    /**
     *
     * @return
     * The Fee
     */
    public String getFee() {
        return Fee;
    }

    /**
     *
     * @param Fee
     * The Fee
     */
    public void setFee(String Fee) {
        this.Fee = Fee;
    }

    /**
     *
     * @return
     * The DoctorId
     */
    public String getDoctorId() {
        return DoctorId;
    }

    /**
     *
     * @param DoctorId
     * The DoctorId
     */
    public void setDoctorId(String DoctorId) {
        this.DoctorId = DoctorId;
    }

    /**
     *
     * @return
     * The DoctorName
     */
    public String getDoctorName() {
        return DoctorName;
    }

    /**
     *
     * @param DoctorName
     * The DoctorName
     */
    public void setDoctorName(String DoctorName) {
        this.DoctorName = DoctorName;
    }

    /**
     *
     * @return
     * The PatientId
     */
    public String getPatientId() {
        return PatientId;
    }

    /**
     *
     * @param PatientId
     * The PatientId
     */
    public void setPatientId(String PatientId) {
        this.PatientId = PatientId;
    }

    /**
     *
     * @return
     * The PatientName
     */
    public String getPatientName() {
        return PatientName;
    }

    /**
     *
     * @param PatientName
     * The PatientName
     */
    public void setPatientName(String PatientName) {
        this.PatientName = PatientName;
    }
    /**
     *
     * @return
     * The PracticeGroup
     */
    public String getPracticeGroup() {
        return PracticeGroup;
    }

    /**
     *
     * @param PracticeGroup
     * The PracticeGroup
     */
    public void setPracticeGroup(String PracticeGroup) {
        this.PracticeGroup = PracticeGroup;
    }

    /**
     * From here on the setters assign the field without this., which works because their
     * parameters start with a lowercase letter and so do not shadow the capitalised field names.
     */
    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getDurationtest() {
        return Durationtest;
    }

    public void setDurationtest(String durationtest) {
        Durationtest = durationtest;
    }
    public String getProviderPaymentStatus() {
        return ProviderPaymentStatus;
    }

    public void setProviderPaymentStatus(String providerPaymentStatus) {
        ProviderPaymentStatus = providerPaymentStatus;
    }

    public String getDoctorImage() {
        return DoctorImage;
    }

    public void setDoctorImage(String doctorImage) {
        DoctorImage = doctorImage;
    }

    public String getPatientImage() {
        return PatientImage;
    }

    public void setPatientImage(String patientImage) {
        PatientImage = patientImage;
    }

    /**
     *
     * @return
     * The IsMissedCall
     */
    public String getIsMissedCall() {
        // Returns the stored text unchanged, or null if setIsMissedCall was never called.
        return IsMissedCall;
    }

    /**
     *
     * @param IsMissedCall
     * The IsMissedCall
     */
    public void setIsMissedCall(String IsMissedCall) {
        this.IsMissedCall = IsMissedCall;
    }

    /**
     *
     * @return
     * The CallCase
     */
    public String getCallCase() {
        return CallCase;
    }

    /**
     *
     * @param CallCase
     * The CallCase
     */
    public void setCallCase(String CallCase) {
        this.CallCase = CallCase;
    }
    /**
     *
     * @return
     * The AppointmentType
     */
    public String getAppointmentType() {
        return AppointmentType;
    }

    /**
     *
     * @param AppointmentType
     * The AppointmentType
     */
    public void setAppointmentType(String AppointmentType) {
        this.AppointmentType = AppointmentType;
    }

}
