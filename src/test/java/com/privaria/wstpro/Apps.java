package com.privaria.wstpro;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts MainActivity as the host does and finds what it shows. */
class Apps {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    Apps(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Stores uuid as a prior login (none when empty), starts the app and lets the 1 s splash pass. */
    static Apps start(String uuid) throws InterruptedException {
        new AppData(RuntimeEnvironment.getApplication()).writeInfo("uuid", uuid);
        return new Apps(Robolectric.buildActivity(MainActivity.class).setup()).launched();
    }

    /** Lets the splash pass and waits for the launch reply, handled on the main looper, to replace it. */
    Apps launched() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 250 && root() instanceof LaunchFragment; i++) {
            Thread.sleep(20);
            idle();
        }
        return this;
    }

    /** Starts on the login page and logs in through its vjs bridge as user "u" + type. */
    static Apps loggedIn(int type) throws InterruptedException {
        Apps app = start("");
        vjs(app.root()).login("u" + type, type);
        idle();
        return app;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String regex) {
        idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.matches(regex)) {
                return true;
            }
        }
        return false;
    }

    Fragment root() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_view);
    }

    BottomNavigationView tbnv() {
        return root().getView().findViewById(R.id.tbnv);
    }

    /** Selects (or reselects) the tab at index as a tap does. */
    void select(int index) {
        tbnv().setSelectedItemId(tbnv().getMenu().getItem(index).getItemId());
        idle();
    }

    /** Shows the third tab (the trade tab for user type 3) and opens a second page on it. */
    FragmentModel tradeTabOfTwoPages() {
        select(2);
        vjs(shown()).openPage("https://www.wst-app.example/detail", "详情");
        idle();
        return shown();
    }

    /** The tab page now shown. */
    FragmentModel shown() {
        for (Fragment f : root().getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return (FragmentModel) f;
            }
        }
        return null;
    }

    static VWebView webView(Fragment model) {
        return ((FragmentModel) model).getCurSubFragment().getView().findViewById(R.id.webView);
    }

    static MyJavascriptInterface vjs(Fragment model) {
        return (MyJavascriptInterface) shadowOf(webView(model)).getJavascriptInterface("vjs");
    }

    static String url(Fragment model) {
        return shadowOf(webView(model)).getLastLoadedUrl();
    }

    static String js(SubFragment page) {
        return shadowOf((VWebView) page.getView().findViewById(R.id.webView)).getLastEvaluatedJavascript();
    }
}
