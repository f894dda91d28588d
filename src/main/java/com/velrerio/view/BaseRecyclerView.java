/*
 * Asks a listener for the next page when a downward scroll reaches the list's end. Callers set the
 * loading flag while a page is being fetched, so the request is not repeated.
 */
package com.velrerio.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑到底部时加载下一页
 */
public class BaseRecyclerView extends RecyclerView {

    private OnLoadNextListener loadNextListener;
    private boolean isLoading;

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadNextListener(OnLoadNextListener loadNextListener) {
        this.loadNextListener = loadNextListener;
    }

    public void setLoadingState(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // canScrollVertically(1) being false means nothing is left below.
        if (dy > 0 && !isLoading && loadNextListener != null && !canScrollVertically(1)) {
            loadNextListener.onLoadNext();
        }
    }
}
