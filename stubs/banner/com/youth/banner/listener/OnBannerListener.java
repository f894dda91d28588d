/*
 * Stand-in for com.youth.banner 1.4 (no registry serves it): only the members that this app calls.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
