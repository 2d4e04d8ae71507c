/*
 * Bean for one page of a paged list reply, filled through its setters; rows holds the page's
 * items, while hasNextPage, total and pageNum carry the paging state a caller uses to decide on
 * the next request.
 */
package com.xk.doutuan.base;

import java.util.List;

/** A page of a list answer. */
public class DCListResponse<T> {
    private List<T> rows;
    private boolean hasNextPage;
    private int total;
    private int pageNum;

    public List<T> getRows() { return rows; }
    public void setRows(List<T> rows) { this.rows = rows; }
    public boolean getHasNextPage() { return hasNextPage; }
    public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
}
