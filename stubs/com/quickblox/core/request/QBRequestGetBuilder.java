// Stand-in for the QuickBlox SDK's QBRequestGetBuilder, written for this project (the real SDK
// is not served by any registry here). How many records a list request may return.
package com.quickblox.core.request;

/**
 * Options of a list request: the most records to return (100 unless set).
 */
public class QBRequestGetBuilder {

    private int limit = 100;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}
