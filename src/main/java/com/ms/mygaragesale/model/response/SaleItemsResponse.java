/*
 * Carries one page of SaleItem objects with total count, limit and offset, mirroring
 * MessagesResponse. All four values are stored as passed, with no check that the list size fits
 * limit or that offset is within totalResults.
 */
package com.ms.mygaragesale.model.response;

import com.ms.mygaragesale.model.SaleItem;

import java.util.ArrayList;

public class SaleItemsResponse extends Response {

    private int totalResults;
    private int limit;
    private int offset;
    private ArrayList<SaleItem> saleItems;

    /**
     * Leaves the counts at 0 and saleItems null until setters fill them.
     */
    public SaleItemsResponse() {
    }

    public SaleItemsResponse(int totalResults, int limit, int offset, ArrayList<SaleItem> saleItems) {
        this.totalResults = totalResults;
        this.limit = limit;
        this.offset = offset;
        this.saleItems = saleItems;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public ArrayList<SaleItem> getSaleItems() {
        return saleItems;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Stores the caller's list itself, so changes the caller makes later show through this
     * response.
     */
    public void setSaleItems(ArrayList<SaleItem> saleItems) {
        this.saleItems = saleItems;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }
}
