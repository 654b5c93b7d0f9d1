package com.belvalin.patient.manager;

/**
 * Holder for the custom header (title bar) of a screen. Several screens keep a field of this type,
 * but each sets up its header views itself, so the class has no members of its own.
 */
public class HeaderManager {
}
