package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * Row type of the insurance eligibility lists. The adapters only declare their lists, so the
 * class carries no fields.
 */
public class InsuranceModel implements Serializable {
}
