package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * Order item holder declared by the cart screen. The cart never fills it, so the class carries
 * no fields.
 */
public class OrderItemModel implements Serializable {
}
