/*
 * Tests how push broadcasts reach the app. Notifications whose extras name the liquidity page are
 * passed as JSON text to data.androidNotifyCallback on every page of the trade tab, and opening
 * one also starts MainActivity in a new task. Other push broadcasts are only logged. push sends a
 * broadcast with the JPush action prefix plus title, alert and extra fields, then idles the main
 * looper so the receivers finish before any check.
 */
package com.privaria.wstpro;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Extras naming the liquidity page; CALLBACK is the script they should produce, with the
     * extras passed as an escaped JSON string literal.
     */
    private static final String EXTRAS = "{\"page\":\"liquidity\",\"id\":\"7\"}";
    private static final String CALLBACK =
            "if(data.androidNotifyCallback){data.androidNotifyCallback(\"{\\\"page\\\":\\\"liquidity\\\",\\\"id\\\":\\\"7\\\"}\");}";

    private static void push(String action, String extras) {
        Intent intent = new Intent("cn.jpush.android.intent." + action);
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "标题");
        intent.putExtra("cn.jpush.android.ALERT", "内容");
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Apps.idle();
    }

    @Test
    public void liquidityNotificationReachesEveryTradePage() throws Exception {
        // User type 3 has the trade tab third; giving it two pages checks that pages other than
        // the current one are reached too.
        FragmentModel trade = Apps.loggedIn(3).tradeTabOfTwoPages();
        push("NOTIFICATION_RECEIVED", EXTRAS);
        for (SubFragment page : trade.getSubFragmentList()) {
            assertEquals(CALLBACK, Apps.js(page));
        }

        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).clearNextStartedActivities();
        // Evaluating an empty script resets the last one, so the next assertion proves that
        // opening the notification calls the callback again.
        trade.getCurSubFragment().callJs("");
        push("NOTIFICATION_OPENED", EXTRAS);
        assertEquals(CALLBACK, Apps.js(trade.getCurSubFragment()));
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationIsPassedOnOnlyForLiquidityOnTheTradeTab() throws Exception {
        // Extras for another page, missing extras, or another selected tab all leave the trade
        // page with no evaluated script.
        Apps app = Apps.loggedIn(3);
        app.select(2);
        SubFragment page = app.shown().getCurSubFragment();
        push("NOTIFICATION_RECEIVED", "{\"page\":\"news\"}");
        assertNull(Apps.js(page));
        push("NOTIFICATION_RECEIVED", null);
        assertNull(Apps.js(page));
        app.select(1);
        push("NOTIFICATION_RECEIVED", EXTRAS);
        assertNull(Apps.js(page));

        // a user without a trade tab, on the third tab
        app = Apps.loggedIn(1);
        app.select(2);
        // For type 1 the third tab is not a trade tab, so even an opened liquidity notification
        // reaches neither the old trade page nor the shown page.
        push("NOTIFICATION_OPENED", EXTRAS);
        assertNull(Apps.js(page));
        assertNotEquals(CALLBACK, Apps.js(app.shown().getCurSubFragment()));
    }

    @Test
    public void parseNotificationMessageCopiesTheMessage() {
        NotificationMessage ntf = new NotificationMessage();
        ntf.notificationTitle = "标题";
        ntf.notificationContent = "内容";
        ntf.notificationExtras = EXTRAS;
        // The title, content and extras are copied into the intent, with the extras stored under
        // both extraMsg and keyValue.
        Intent intent = JGReceiver.parseNotificationMessage(new Intent(), ntf);
        assertEquals("标题", intent.getStringExtra("title"));
        assertEquals("内容", intent.getStringExtra("content"));
        assertEquals(EXTRAS, intent.getStringExtra("extraMsg"));
        assertEquals(EXTRAS, intent.getStringExtra("keyValue"));
    }

    @Test
    public void otherPushBroadcastsAreLogged() throws Exception {
        Apps.start("");
        push("REGISTRATION", null);
        push("MESSAGE_RECEIVED", null);
        push("NOTIFICATION_RECEIVED", EXTRAS);
        // Extras that are not JSON are logged as such by MyReceiver, and the test goes on.
        push("NOTIFICATION_OPENED", "not json");
        // An action MyReceiver does not handle is logged with its name.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertTrue(Apps.logged("极光", "自带广播注册成功回调"));
        assertTrue(Apps.logged("极光", "自带广播收到自定义消息回调"));
        assertTrue(Apps.logged("MyReceiver", "JPush 用户注册成功"));
        assertTrue(Apps.logged("MyReceiver", "接受到推送下来的自定义消息"));
        assertTrue(Apps.logged("MyReceiver", " title : 标题"));
        assertTrue(Apps.logged("MyReceiver", "message : 内容"));
        // The brace is escaped because logged matches the expected text as a regular expression.
        assertTrue(Apps.logged("MyReceiver", "extras : " + EXTRAS.replace("{", "\\{")));
        assertTrue(Apps.logged("MyReceiver", "Unexpected: extras is not a valid json.*"));
        assertTrue(Apps.logged("MyReceiver", "Unhandled intent - other"));
    }
}
