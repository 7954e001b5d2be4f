/*
 * onScrolled compares the adapter's item count with previousTotalItemCount to tell apart a list
 * that shrank, a page that arrived and a list nearing its end. The loading flag keeps a second
 * request from starting while one is outstanding.
 */
package com.zalvelin.patient.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within visibleThreshold rows of its end
 * (also after a layout, so a first page that fits on the screen still leads to the next one).
 * One request is made per growth of the list: the next one waits until the item count has grown
 * past what it was when the last page was asked for. Call resetState when the list is emptied or
 * reloaded from the first page.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int STARTING_PAGE_INDEX = 0;

    private final LinearLayoutManager layoutManager;
    /**
     * How many rows may remain below the last visible one before the next page is asked for.
     */
    private int visibleThreshold = 5;
    private int currentPage = STARTING_PAGE_INDEX;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first items arriving (from 0 to n) count as a finished load rather than
     * triggering one.
     */
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The list shrank (it was cleared or replaced by a shorter one): start over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE_INDEX;
            previousTotalItemCount = totalItemCount;
            // Only an emptied list waits for new items again. A list cut to a shorter, non-empty
            // one may trigger a load on this same call.
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // The list grew, so the page asked for last has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        if (!loading && totalItemCount > 0
                && lastVisibleItemPosition + visibleThreshold >= totalItemCount - 1) {
            currentPage++;
            loading = true;
            // loading is set before the callback, so a scroll event during onLoadMore cannot ask
            // again.
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /**
     * Forgets the pages counted so far, so the next growth of the list may trigger a load again.
     */
    public void resetState() {
        currentPage = STARTING_PAGE_INDEX;
        previousTotalItemCount = 0;
        loading = true;
    }

    /**
     * Called when the next page should be loaded; page counts from 1 for the first extra page.
     * By default it passes on to {@link #onLoadMore(int, int)}.
     */
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        onLoadMore(page, totalItemsCount);
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
