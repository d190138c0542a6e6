/*
 * Derives page numbers for incremental loading from a BaseAdapter's current row count instead of a
 * stored counter. Each page query calls getTotalCount, which re-reads the adapter, so results
 * follow rows as they are appended. The WithHeader variants discount one leading row.
 */
package com.belnevia.app.im.entity;

import android.widget.BaseAdapter;

import com.belnevia.app.im.util.AppLog;

/**
 * 分页辅助类
 *
 */
public class Pager {

    /**
     * Static, so setPageSize on any instance changes every Pager.
     */
    public static int pageSize = 10;
    public static final int START = 1;

    private int currentPage = START;
    private int nextPage;
    private int totalCount;
    private int totalPage;
    private BaseAdapter adapter;

    public Pager(BaseAdapter adapter) {
        this.adapter = adapter;

        // Without an adapter, totalCount stays 0 until setTotalCount is called.
        if(adapter != null)
            totalCount = adapter.getCount();
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        Pager.pageSize = pageSize;
    }

    public int getCurrentPage() {
        // Rounds up to whole pages and overwrites currentPage: at size 10, 25 rows give 3, 20 give
        // 2 and 0 give 0.
        if (getTotalCount() % pageSize == 0) {
            currentPage = getTotalCount() / pageSize;

        } else {

            currentPage = getTotalCount() / pageSize + 1;
        }
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getNextPage() {
        return getCurrentPage() + 1;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getTotalCount() {
        if(adapter != null) {
            AppLog.e("totalcount=%d",adapter.getCount());
            totalCount = adapter.getCount();
        }

        return totalCount;
    }

    public int getNextPageWithHeader() {
        return getCurrentPageWithHeader() + 1;
    }

    public int getCurrentPageWithHeader() {
        // Drops one header row first: 21 rows at size 10 give 2.
        if ((getTotalCount() - 1) % pageSize == 0) {
            currentPage = (getTotalCount() - 1) / pageSize;

        } else {
            currentPage = (getTotalCount() - 1) / pageSize + 1;
        }
        return currentPage;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean hasMore() {
        int totalCount = getTotalCount();

        // A full last page means more may follow: 20 rows give true, 25 give false and 0 gives
        // true.
        if( totalCount % pageSize == 0)
            return true;

        return false;
    }
}
