/*
 * A WebView subclass that forwards the standard constructors, so it can be created in code or from
 * XML.
 */
package com.privaria.wstpro;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class VWebView extends WebView{
    public VWebView(Context context) {
        super(context);
    }

    public VWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
