/*
 * The owner sets the browser and mode as public fields. With no browser attached, or any mode but
 * 1, scrolling changes nothing.
 */
package com.vallelia.NewsReader.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The ESPN browser's web view: while m_nAutoHideToolbar is 1, scrolling the page down hides the
 * browser's toolbar and scrolling back to the top shows it again.
 */
public class BruceWebView extends WebView {
	public ESPN_Browser browser = null;
	public int m_nAutoHideToolbar = 0;

	public BruceWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (m_nAutoHideToolbar != 1 || browser == null)
			return;
		// t is the new top offset. Scrolling up without reaching the top, say from 300 to 100,
		// leaves a hidden toolbar hidden.
		if (t == 0)
			browser.HideNavigator(false);
		else if (t > oldt)
			browser.HideNavigator(true);
	}
}
