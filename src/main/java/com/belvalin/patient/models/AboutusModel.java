package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * Placeholder row type for the shop cart's currency list. The cart keeps an empty list of these
 * and nothing reads from it, so the class carries no fields.
 */
public class AboutusModel implements Serializable {
}
