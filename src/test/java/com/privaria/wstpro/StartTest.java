/*
 * Tests startup: after the one-second splash the app sends the stored uuid to the launch address
 * and shows either the tabs of the returned user type or the login page. Before Apps.start, the
 * launch address is pointed at one of two servers. One is a local LaunchServer that knows the
 * given uuids. The other answers every request with an error. Each case then checks the root
 * fragment and what its web view loaded.
 */
package com.privaria.wstpro;

import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;

import com.privaria.stubs.LaunchServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutStoredLoginShowsLoginPage() throws Exception {
        // With no stored uuid, the login page shows in a web view that has JavaScript on, never
        // allows mixed content, has the vjs bridge attached and has no nav bar.
        FragmentModel login = (FragmentModel) Apps.start("").root();
        VWebView web = Apps.webView(login);
        assertEquals(AppConstants.loginUrl, Apps.url(login));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertTrue(Apps.vjs(login) != null);
        assertEquals(View.GONE, login.getCurSubFragment().getView().findViewById(R.id.sub_nav_view).getVisibility());
    }

    @Test
    public void storedLoginShowsTabsOfTheUserType() throws Exception {
        // The server answers "u7" with user type 3 and mode 2, which end up in AppData's static
        // fields; type 3 gets "交易" as its third tab.
        LaunchServer server = new LaunchServer(Map.of("u7", new int[]{3, 2}));
        AppConstants.launchUrl = server.url();
        Apps app = Apps.start("u7");
        // Stopping the server right away works because Apps.start waits until the launch reply has
        // replaced the splash.
        server.stop();
        assertTrue(app.root() instanceof TabFragment);
        assertEquals(3, AppData.userType);
        assertEquals(2, AppData.mode);
        assertEquals("交易", app.tbnv().getMenu().getItem(2).getTitle());
        assertEquals("https://www.wst-app.example/mobile/wst/news?uuid=u7", Apps.url(app.shown()));
    }

    @Test
    public void failedOrEmptyLaunchReplyShowsLoginPage() throws Exception {
        // Port 0 picks a free loopback port; every request gets status 500 with no body, so the
        // launch request fails, "ahc failed" is logged and the login page shows.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        AppConstants.launchUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        Apps app = Apps.start("u7");
        failing.stop(0);
        assertTrue(Apps.logged("wst", "ahc failed"));
        assertEquals(AppConstants.loginUrl, Apps.url(app.root()));

        // an unknown uuid: the reply's data is empty and no tabs are made
        LaunchServer server = new LaunchServer(Map.of());
        AppConstants.launchUrl = server.url();
        app = Apps.start("nobody");
        server.stop();
        assertEquals(AppConstants.loginUrl, Apps.url(app.root()));
    }

    @Test
    public void recreatedOrBackgroundedDuringSplashStillShowsItsPage() throws Exception {
        LaunchServer server = new LaunchServer(Map.of("u7", new int[]{3, 2}));
        AppConstants.launchUrl = server.url();
        Apps app = Apps.start("u7");
        // Recreating the activity during the splash must still end on the tab page; launched waits
        // again on the new activity instance.
        app.controller.recreate();
        app = new Apps(app.controller).launched();
        server.stop();
        assertTrue(app.root() instanceof TabFragment);

        new AppData(RuntimeEnvironment.getApplication()).writeInfo("uuid", "");
        // An activity paused and stopped before the splash ends must still show the login page
        // once it is started and resumed.
        app = new Apps(Robolectric.buildActivity(MainActivity.class).setup().pause().stop());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.controller.start().resume();
        Apps.idle();
        assertEquals(AppConstants.loginUrl, Apps.url(app.root()));
    }

    @Test
    public void applicationRegistersWeChatAndStartsPushInDebugMode() throws Exception {
        Apps.start("");
        // Starting the app is enough for the application to register with WeChat and to init push
        // in debug mode with the package name, as the logs show.
        assertTrue(Apps.logged("MicroMsg.SDK.WXApiImplV10", "register app.*"));
        assertTrue(Apps.logged("JPushInterface", "setDebugMode true"));
        assertTrue(Apps.logged("JPushInterface", "init com.privaria.wstpro"));
    }
}
