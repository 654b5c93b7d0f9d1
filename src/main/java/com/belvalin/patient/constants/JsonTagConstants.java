package com.belvalin.patient.constants;

/**
 * Constants for the JSON tags of the web services' replies. The screens read their tags by name.
 */
public interface JsonTagConstants {
}
