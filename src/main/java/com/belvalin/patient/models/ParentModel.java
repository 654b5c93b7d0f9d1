package com.belvalin.patient.models;

/**
 * Common base of the shop list models (sub-products, subscriptions and suppliers). It holds no
 * state of its own and is not Serializable; subclasses opt in themselves.
 */
public class ParentModel {
}
