/*
 * Holds an insurance provider's id, name and trading partner id as three private strings behind
 * plain accessors. It is Serializable with only String fields, so instances serialize as is.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

public class insuranceProvider implements Serializable{

    private String Id;
    private String Name;
    private String TradingPartnerId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTradingPartnerId() {
        return TradingPartnerId;
    }

    public void setTradingPartnerId(String tradingPartnerId) {
        TradingPartnerId = tradingPartnerId;
    }
}
