// Stand-in for the QuickBlox SDK's QBPagedRequestBuilder, written for this project (the real
// SDK is not served by any registry here). Which page of a user search to return.
package com.quickblox.core.request;

/**
 * Paging of a user search: page numbers start at 1; 10 users per page unless set.
 */
public class QBPagedRequestBuilder {

    private int page = 1;
    private int perPage = 10;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }
}
