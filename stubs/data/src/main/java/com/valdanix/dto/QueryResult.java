package com.valdanix.dto;

import java.util.List;

/**
 * Stand-in for the maker's framework: one page of rows with the total count of all matching rows.
 */
public class QueryResult<T> {

    private final List<T> list;

    private final long total;

    public QueryResult(List<T> list, long total) {
        this.list = list;
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public long getTotal() {
        return total;
    }
}
