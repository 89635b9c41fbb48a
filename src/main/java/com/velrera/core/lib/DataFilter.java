/*
 * Holds the criteria a reader applies: any number of named values plus ordering and paging, which
 * default to ascending, page 1 and 10 items per page.
 */
package com.velrera.core.lib;

import com.velrera.framework.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class DataFilter {

    private final Map<String, Object> values = new HashMap<>();
    private String orderBy;
    private boolean asc = true;
    private int pageNumber = 1;
    private int pageSize = 10;

    public String getStringValue(String name) {
        // Absent names and stored nulls both give null, and other values come back through
        // toString, so a stored 5 reads as "5".
        return ConvertUtils.toString(values.get(name), null);
    }

    /**
     * Setting a name again replaces its earlier value.
     */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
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
