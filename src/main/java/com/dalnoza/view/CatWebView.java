/*
 * A WebView subclass with just the two-argument constructor used when a view is inflated from XML,
 * so it can be declared in layouts.
 */
package com.dalnoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CatWebView extends WebView {

    public CatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
