/*
 * Called by BaseRecyclerView when a downward scroll reaches the list's end.
 */
package com.velrerio.view;

public interface OnLoadNextListener {
    void onLoadNext();
}
