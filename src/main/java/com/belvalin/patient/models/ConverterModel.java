package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * Currency conversion row kept by the instant-doctor list. The list is declared but never filled,
 * so the class carries no fields.
 */
public class ConverterModel implements Serializable {
}
