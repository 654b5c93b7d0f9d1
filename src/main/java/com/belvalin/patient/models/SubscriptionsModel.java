/*
 * Carries one subscription plan's identity, status, date range and offer counts as strings, set
 * and read through plain accessors. It extends ParentModel and is Serializable, and since every
 * field is a String the object serializes without extra work.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

public class SubscriptionsModel extends ParentModel implements Serializable
{
    String PlanId;
    String PlanName;
    /**
     * Start and end dates stay as unparsed text, and no check keeps StartDate before EndDate.
     */
    String StartDate;
    String EndDate;
    String PlanStatus;
    /**
     * The three counts are independent strings, and nothing ties TotalRedeemed plus TotalPending
     * to TotalOffers; values of 5 and 3 may sit beside 10.
     */
    String TotalOffers;
    String TotalRedeemed;
    String TotalPending;

    public String getPlanId()
    {
        return  PlanId;
    }

    public void setPlanId(String planId)
    {
        PlanId = planId;
    }

    public  String getStartDate()
    {
        return StartDate;
    }

    public  void setStartDate(String startDate)
    {
        StartDate = startDate;
    }

    public  String getEndDate()
    {
        return  EndDate;
    }

    public  void  setEndDate(String endDate)
    {
        EndDate = endDate;
    }

    public  String getPlanName()
    {
        return  PlanName;
    }

    public  void setPlanName(String planName)
    {
        PlanName = planName;
    }

    public  String getPlanStatus()
    {
        return  PlanStatus;
    }

    public  void  setPlanStatus(String planStatus)
    {
        PlanStatus = planStatus;
    }

    public  String getTotalOffers()
    {
        return  TotalOffers;
    }

    public  void  setTotalOffers(String totalOffers)
    {
        TotalOffers = totalOffers;
    }

    public  String getTotalRedeemed()
    {
        return  TotalRedeemed;
    }

    public  void setTotalRedeemed(String totalRedeemed)
    {
        TotalRedeemed = totalRedeemed;
    }

    public  String getTotalPending()
    {
        return  TotalPending;
    }

    public void  setTotalPending(String totalPending)
    {
        TotalPending = totalPending;
    }
}
