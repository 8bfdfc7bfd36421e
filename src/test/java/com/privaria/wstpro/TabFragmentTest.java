/*
 * Tests the bottom tabs built after login. It checks the labels and page paths for each user type,
 * that switching tabs hides pages instead of rebuilding them, and that reselecting the trade tab
 * calls every page on it. Tabs are selected the way a tap does, through Apps.select. The shared
 * AppData statics are checked for the current tab index, trade mode and trade tab.
 */
package com.privaria.wstpro;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentTest {
    /**
     * Script expected on each trade tab page when that tab is reselected.
     */
    private static final String TAB_CLICK = "if(data.appTabClickFunc){data.appTabClickFunc();}";

    /** Labels and page paths of the visible tabs, for user types 1 to 5. */
    private static final String[][] TABLE = {
            {"资讯 news", "市场 bond", "发行人 issuer", "发债 issue_bond", "我的 mine"},
            {"资讯 news", "市场 bond", "发行人 issuer", "业务 biz", "我的 mine"},
            {"资讯 news", "市场 bond", "交易 liquidity", "高级 premium", "我的 mine"},
            {"资讯 news", "市场 bond", "高级 premium", "避雷 lightning", "我的 mine"},
            {"资讯 news", "行情 bond", "分析 analysis", "我的 mine"},
    };

    @Test
    public void eachUserTypeGetsItsTabs() throws Exception {
        for (int type = 1; type <= 5; type++) {
            Apps app = Apps.loggedIn(type);
            Menu menu = app.tbnv().getMenu();
            // The count subtracts one when the fifth item is hidden; for type 5 a menu of 5 items
            // with the fifth hidden gives 4 tabs.
            assertEquals(type == 5 ? 4 : 5, menu.size() - (menu.getItem(4).isVisible() ? 0 : 1));
            assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, app.tbnv().getLabelVisibilityMode());
            // Only type 3 turns trade mode on.
            assertEquals(type == 3, AppData.inTradeMode);
            for (int i = 0; i < TABLE[type - 1].length; i++) {
                // Each entry splits into the tab label and the page path, and the loaded address
                // ends with the uuid "u" + type.
                String[] tab = TABLE[type - 1][i].split(" ");
                app.select(i);
                assertEquals(tab[0], menu.getItem(i).getTitle());
                assertEquals("https://www.wst-app.example/mobile/wst/" + tab[1] + "?uuid=u" + type, Apps.url(app.shown()));
                // The third tab page is kept as AppData.tradeTab only for type 3; other types
                // leave it null.
                if (i == 2) {
                    assertSame(type == 3 ? app.shown() : null, AppData.tradeTab);
                }
            }
            // The third item carries a count badge with text "New" that stays hidden after login.
            BottomNavigationMenuView items = (BottomNavigationMenuView) app.tbnv().getChildAt(0);
            TextView badge = items.getChildAt(2).findViewById(R.id.tv_msg_count);
            assertEquals("New", badge.getText());
            assertEquals(View.GONE, badge.getVisibility());
        }
    }

    @Test
    public void switchingHidesTheShownPageAndKeepsEachPage() throws Exception {
        Apps app = Apps.loggedIn(1);
        FragmentModel first = app.shown();
        // AppData.curTabIndex follows the selection, going back shows the same page object, and
        // only the two visited tabs have fragments.
        assertEquals(0, AppData.curTabIndex);
        app.select(1);
        FragmentModel second = app.shown();
        assertNotSame(first, second);
        assertTrue(first.isHidden());
        assertEquals(1, AppData.curTabIndex);
        app.select(0);
        assertSame(first, app.shown());
        assertEquals(0, AppData.curTabIndex);
        assertEquals(2, app.root().getChildFragmentManager().getFragments().size());

        // reselecting changes nothing, also on the third tab outside trade mode
        app.select(2);
        app.select(2);
        // Selecting tab 2 twice keeps index 2 and, outside trade mode, does not evaluate the tab
        // click script.
        assertEquals(2, AppData.curTabIndex);
        assertNotEquals(TAB_CLICK, Apps.js(app.shown().getCurSubFragment()));
    }

    @Test
    public void reselectingTheTradeTabCallsEveryPage() throws Exception {
        Apps app = Apps.loggedIn(3);
        FragmentModel trade = app.tradeTabOfTwoPages();
        // Reselecting the trade tab after a second page was pushed evaluates TAB_CLICK on both
        // pages, not only the current one.
        app.select(2);
        assertEquals(2, trade.getSubFragmentList().size());
        for (SubFragment page : trade.getSubFragmentList()) {
            assertEquals(TAB_CLICK, Apps.js(page));
        }
    }

    @Test
    public void aNewLoginStartsOnTheFirstTab() throws Exception {
        Apps app = Apps.loggedIn(3);
        app.select(2);
        Apps.vjs(app.shown()).logout();
        Apps.idle();
        Apps.vjs(app.root()).login("u1", 1);
        Apps.idle();
        // Logging out from the trade tab and in again as type 1 starts on the first tab with trade
        // mode off.
        assertEquals(0, AppData.curTabIndex);
        assertFalse(AppData.inTradeMode);
    }
}
