/*
 * Tests one web page inside a tab. It checks the nav bar buttons for the default, "none" and
 * "showShare" styles, and the loading and error views that follow the web view client's callbacks.
 * It also checks which links open in another app and which load in place. Pages are opened through
 * the vjs bridge. Web view callbacks are called directly on the client taken from the shadow web
 * view.
 */
package com.privaria.wstpro;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubFragmentTest {

    private static int visibility(SubFragment page, int id) {
        return page.getView().findViewById(id).getVisibility();
    }

    private static Button button(SubFragment page, int id) {
        return page.getView().findViewById(id);
    }

    /** A request for the page itself (mainFrame) or for one of its images or scripts. */
    private static WebResourceRequest request(boolean mainFrame) {
        // Every call on the proxy returns the boolean mainFrame, which serves as the answer of
        // isForMainFrame.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void eachNavStyleGetsItsButtons() throws Exception {
        FragmentModel tab = Apps.loggedIn(1).shown();
        SubFragment normal = tab.getCurSubFragment();
        // A tab's first page has "刷新" as its left button, and one click reloads the web view once.
        assertEquals("刷新", button(normal, R.id.left_button).getText());
        button(normal, R.id.left_button).performClick();
        assertEquals(1, shadowOf(Apps.webView(tab)).getReloadInvocations());

        // a page without a nav bar hides its own, not the one of the page below
        Apps.vjs(tab).func("{\"method\":\"open\",\"url\":\"https://a.example/none\",\"navTitle\":\"\",\"navStyle\":\"none\"}");
        Apps.idle();
        SubFragment none = tab.getCurSubFragment();
        assertEquals(View.GONE, visibility(none, R.id.sub_nav_view));
        assertEquals(View.VISIBLE, visibility(normal, R.id.sub_nav_view));

        // "showShare" adds a visible right button "分享" whose click evaluates func.wechatShare() in
        // the page.
        Apps.vjs(tab).func("{\"method\":\"open\",\"url\":\"https://a.example/share\",\"navTitle\":\"分享页\",\"navStyle\":\"showShare\"}");
        Apps.idle();
        SubFragment share = tab.getCurSubFragment();
        assertEquals("分享页", ((TextView) share.getView().findViewById(R.id.page_title)).getText());
        assertEquals("分享", button(share, R.id.right_button).getText());
        assertEquals(View.VISIBLE, visibility(share, R.id.right_button));
        button(share, R.id.right_button).performClick();
        assertEquals("func.wechatShare()", Apps.js(share));

        // "返回" closes the page; the page below is told
        assertEquals("返回", button(share, R.id.left_button).getText());
        // Closing returns to the "none" page, leaves two pages and calls childPageFinishCallback
        // with no argument, since no command was given.
        button(share, R.id.left_button).performClick();
        Apps.idle();
        assertSame(none, tab.getCurSubFragment());
        assertEquals(2, tab.getSubFragmentList().size());
        assertEquals("if (data.childPageFinishCallback){data.childPageFinishCallback()}", Apps.js(none));
    }

    @Test
    public void loadingAndErrorViewsFollowThePageLoad() throws Exception {
        FragmentModel tab = Apps.loggedIn(1).shown();
        SubFragment page = tab.getCurSubFragment();
        VWebView web = Apps.webView(tab);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The loading image's background is an animation that should run only while the loading
        // view is shown.
        AnimationDrawable animation = (AnimationDrawable)
                page.getView().findViewById(R.id.loading_image_view).getBackground();

        // onPageStarted shows the loading view and starts the animation; onPageFinished hides it
        // and stops the animation.
        client.onPageStarted(web, AppConstants.newsUrl, null);
        assertEquals(View.VISIBLE, visibility(page, R.id.loading_view));
        assertTrue(animation.isRunning());
        client.onPageFinished(web, AppConstants.newsUrl);
        assertEquals(View.GONE, visibility(page, R.id.loading_view));
        assertFalse(animation.isRunning());

        // a failed image leaves the page shown; a failed page shows the error view
        client.onPageStarted(web, AppConstants.newsUrl, null);
        client.onReceivedError(web, request(false), null);
        assertEquals(View.GONE, visibility(page, R.id.error_view));
        // A main-frame error before onPageFinished makes that finish show the error view instead
        // of the page.
        client.onReceivedError(web, request(true), null);
        client.onPageFinished(web, AppConstants.newsUrl);
        assertEquals(View.GONE, visibility(page, R.id.loading_view));
        assertEquals(View.VISIBLE, visibility(page, R.id.error_view));
        // The error button and the error image each hide the error view and reload once, so two
        // reloads are counted in all.
        button(page, R.id.error_btn).performClick();
        assertEquals(View.GONE, visibility(page, R.id.error_view));
        client.onReceivedError(web, request(true), null);
        page.getView().findViewById(R.id.error_image_view).performClick();
        assertEquals(View.GONE, visibility(page, R.id.error_view));
        assertEquals(2, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void telAndOtherSiteLinksOpenOutsideAndOwnLinksLoadInPlace() throws Exception {
        Apps app = Apps.loggedIn(1);
        VWebView web = Apps.webView(app.shown());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link is handed out as an ACTION_VIEW intent with the same data, and the web view
        // loads nothing.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // A link to another site is also opened outside, and the web view keeps the news page.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://a.example/next"));
        assertEquals("https://a.example/next", shadowOf(app.activity).getNextStartedActivity().getDataString());
        assertEquals(AppConstants.newsUrl, shadowOf(web).getLastLoadedUrl());
        // A link on the app's own site loads in the same web view, and true is returned for it as
        // well.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.wst-app.example/mobile/wst/bond?id=1"));
        assertEquals("https://www.wst-app.example/mobile/wst/bond?id=1", shadowOf(web).getLastLoadedUrl());
    }
}
