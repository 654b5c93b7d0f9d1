package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * Calendar holder created by the vaccination schedule adapter. The adapter only instantiates it,
 * so the class carries no fields.
 */
public class CalenderModel implements Serializable {
}
