/*
 * Carries one page of results: the item list fixed at construction, plus the overall match count,
 * page number and page size, which stay 0 until set.
 */
package com.velrera.core.lib;

import java.util.List;

public class PageView<T> {

    private final List<T> items;
    /**
     * Counts the matches over all pages, not the entries in items.
     */
    private long totalItems;
    private int pageNumber;
    private int pageSize;

    public PageView(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public long getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(long totalItems) {
        this.totalItems = totalItems;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
