/*
 * Tests the calls a web page makes through the vjs bridge: opening and closing pages on the
 * current tab, logging in and out, hiding the keyboard, sharing to WeChat and the startFunction
 * logs. Each test starts the app through Apps and calls the bridge in one of two ways: by a direct
 * method, or by func with a JSON command whose method field picks the action. It then idles the
 * main looper so that posted work runs. Finally it checks the sub-page stack, the stored uuid, the
 * last evaluated JavaScript or the logs.
 */
package com.privaria.wstpro;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's calls through the vjs object that SubFragment registers. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Reads the uuid that login writes and logout clears in the app's stored info.
     */
    private static String stored() {
        return new AppData(RuntimeEnvironment.getApplication()).readInfo("uuid");
    }

    /**
     * Raises the soft keyboard and confirms it is up, so that a later "hidden" assertion proves
     * the bridge call closed it.
     */
    private static InputMethodManager keyboardShown(Apps app) {
        InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(app.activity.getWindow().getDecorView(), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        return imm;
    }

    @Test
    public void pagesArePushedAndClosedOnTheCurrentTab() throws Exception {
        Apps app = Apps.loggedIn(1);
        FragmentModel tab = app.shown();
        SubFragment first = tab.getCurSubFragment();
        InputMethodManager imm = keyboardShown(app);
        // openPage pushes a second sub-page on the shown tab with the given title, hides the first
        // page and closes the keyboard.
        Apps.vjs(tab).openPage("https://a.example/p2", "第二页");
        Apps.idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        SubFragment second = tab.getCurSubFragment();
        assertEquals("https://a.example/p2", Apps.url(tab));
        assertEquals("第二页", ((TextView) second.getView().findViewById(R.id.page_title)).getText());
        assertTrue(first.isHidden());

        keyboardShown(app);
        // func with method "open" does the same as openPage, taking url and navTitle from the
        // JSON.
        Apps.vjs(tab).func("{\"method\":\"open\",\"url\":\"https://a.example/p3\",\"navTitle\":\"第三页\"}");
        Apps.idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(3, tab.getSubFragmentList().size());
        // A pushed page's left button reads "返回", which closes it.
        assertEquals("返回", ((Button) tab.getCurSubFragment().getView().findViewById(R.id.left_button)).getText());

        // the parent page gets the name as a string and the params as the parsed object
        Apps.vjs(tab).func("{ \"method\": \"pageFinishCallback\", \"pageFuncName\": \"onBack\" }");
        Apps.idle();
        // The third page is closed and the second is current again.
        assertEquals(second, tab.getCurSubFragment());
        // The command arrives compact although the input had spaces, which shows it is serialized
        // again from the parsed object.
        assertEquals("if (window[\"onBack\"]){window[\"onBack\"]("
                + "{\"method\":\"pageFinishCallback\",\"pageFuncName\":\"onBack\"})}", Apps.js(second));
        // Without pageFuncName, closing calls data.childPageFinishCallback on the page below with
        // the command; here the second page closes and the first is shown again.
        String close = "{\"method\":\"pageFinishCallback\"}";
        Apps.vjs(tab).func(close);
        Apps.idle();
        assertEquals(first, tab.getCurSubFragment());
        assertFalse(first.isHidden());
        assertEquals("if (data.childPageFinishCallback){data.childPageFinishCallback(" + close + ")}", Apps.js(first));

        // rightNav puts navName on the current page's right button and makes a click evaluate
        // navAction as JavaScript.
        Apps.vjs(tab).func("{\"method\":\"rightNav\",\"navName\":\"筛选\",\"navAction\":\"filter()\"}");
        Apps.idle();
        Button right = first.getView().findViewById(R.id.right_button);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("筛选", right.getText());
        right.performClick();
        assertEquals("filter()", Apps.js(first));
    }

    @Test
    public void loginShowsTheTabsOfTheUserType() throws Exception {
        // Logging in as type 4 stores uuid "u4", replaces the login page with tabs whose fourth is
        // "避雷", loads the news page with the uuid as a query and sets the push alias to the uuid.
        Apps app = Apps.loggedIn(4);
        assertEquals("u4", stored());
        assertTrue(app.root() instanceof TabFragment);
        assertEquals("避雷", app.tbnv().getMenu().getItem(3).getTitle());
        assertEquals("https://www.wst-app.example/mobile/wst/news?uuid=u4", Apps.url(app.shown()));
        assertTrue(Apps.logged("JPushInterface", "setAlias 1 u4"));

        app = Apps.start("");
        // The same login through func takes utype as a string; type 2 gets "业务" as its fourth tab.
        Apps.vjs(app.root()).func("{\"method\":\"login\",\"uuid\":\"u8\",\"utype\":\"2\"}");
        Apps.idle();
        assertEquals("u8", stored());
        assertEquals("业务", app.tbnv().getMenu().getItem(3).getTitle());
    }

    @Test
    public void logoutShowsTheLoginPage() throws Exception {
        // Logout clears the stored uuid, loads the login page as root and deletes the push alias;
        // the second half shows func "logout" does the same from a tab page.
        Apps app = Apps.loggedIn(1);
        Apps.vjs(app.shown()).logout();
        Apps.idle();
        assertEquals("", stored());
        assertEquals(AppConstants.loginUrl, Apps.url(app.root()));
        assertTrue(Apps.logged("JPushInterface", "deleteAlias 1"));

        Apps.vjs(app.root()).login("u2", 2);
        Apps.idle();
        Apps.vjs(app.shown()).func("{\"method\":\"logout\"}");
        Apps.idle();
        assertEquals("", stored());
        assertEquals(AppConstants.loginUrl, Apps.url(app.root()));
    }

    @Test
    public void hideInputHidesTheKeyboard() throws Exception {
        Apps app = Apps.start("");
        InputMethodManager imm = keyboardShown(app);
        // No idle follows either call, so the keyboard is hidden at once rather than by posted
        // work.
        Apps.vjs(app.root()).hideInput();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        keyboardShown(app);
        Apps.vjs(app.root()).func("{\"method\":\"hideKeyboard\"}");
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void wechatShareSendsTheWebPageToWeChat() throws Exception {
        Apps app = Apps.start("");
        Application application = RuntimeEnvironment.getApplication();
        // Registers a package named com.tencent.mm, so the SDK sends the share as an activity
        // start into it; clearing earlier starts makes the next started activity the share.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(application.getPackageManager()).installPackage(wechat);
        shadowOf(application).clearNextStartedActivities();
        Apps.vjs(app.root()).func("{\"method\":\"wechatShare\",\"title\":\"债券\",\"intro\":\"简介\","
                + "\"link\":\"https://a.example/bond\",\"inScene\":1}");
        // The extras show that title, intro and link from the command reach the SDK message, and
        // that inScene 1 becomes the request's scene.
        Intent sent = shadowOf(application).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("债券", sent.getStringExtra("_wxobject_title"));
        assertEquals("简介", sent.getStringExtra("_wxobject_description"));
        assertEquals("https://a.example/bond", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void startFunctionLogs() throws Exception {
        MyJavascriptInterface vjs = Apps.vjs(Apps.start("").root());
        // The call without an argument and the call with "p" log different texts under the
        // startFunction tag; the second text ends with the argument.
        vjs.startFunction();
        vjs.startFunction("p");
        assertTrue(Apps.logged("startFunction", "----无参"));
        assertTrue(Apps.logged("startFunction", "----有参p"));
    }
}
