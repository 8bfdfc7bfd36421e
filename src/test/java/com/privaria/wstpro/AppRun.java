/*
 * Runs the app under Robolectric and prints what the first screen shows: the root fragment's
 * class, the visible bottom tabs with the selected one marked, and for a tab page its title, nav
 * bar buttons and loaded address. With a uuid property, it first starts a local LaunchServer and
 * points AppConstants.launchUrl at it. That server answers for that uuid with the user type and
 * mode from the utype and mode properties, which default to 5 and 1. Without a uuid, an empty uuid
 * is stored, so no login exists and the login page is expected.
 */
package com.privaria.wstpro;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privaria.stubs.LaunchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The start: runs the app as its host would and prints what the screen shows.
 * mvn -q test -Dtest=AppRun                       (no stored login: the login page)
 * mvn -q test -Dtest=AppRun -Duuid=u7 -Dutype=3   (a prior login, answered by the launch stand-in)
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        String uuid = System.getProperty("uuid", "");
        LaunchServer server = null;
        if (!uuid.isEmpty()) {
            // The array order is type then mode, as LaunchServer reads it; for example -Dutype=3
            // alone gives {3, 1}.
            int[] user = {Integer.getInteger("utype", 5), Integer.getInteger("mode", 1)};
            server = new LaunchServer(Map.of(uuid, user));
            AppConstants.launchUrl = server.url();
        }
        Apps app = Apps.start(uuid);
        Fragment root = app.root();
        System.out.println("== screen: " + root.getClass().getSimpleName());
        if (root instanceof TabFragment) {
            BottomNavigationView tabs = app.tbnv();
            for (int i = 0; i < tabs.getMenu().size(); i++) {
                MenuItem item = tabs.getMenu().getItem(i);
                if (item.isVisible()) {
                    System.out.println("   tab " + (i + 1) + ": " + item.getTitle()
                            + (item.getItemId() == tabs.getSelectedItemId() ? "  (shown)" : ""));
                }
            }
            // Moves on to the tab page that is not hidden, so the page details below describe what
            // the user actually sees.
            root = app.shown();
        }
        if (root instanceof FragmentModel) {
            View page = ((FragmentModel) root).getCurSubFragment().getView();
            Button left = page.findViewById(R.id.left_button);
            Button right = page.findViewById(R.id.right_button);
            // The right button is printed only when it is visible, and with the nav bar hidden
            // only "hidden" is printed.
            boolean nav = page.findViewById(R.id.sub_nav_view).getVisibility() == View.VISIBLE;
            System.out.println("   page title: " + ((TextView) page.findViewById(R.id.page_title)).getText());
            System.out.println("   nav bar: " + (nav ? "shown, left \"" + left.getText() + "\""
                    + (right.getVisibility() == View.VISIBLE ? ", right \"" + right.getText() + "\"" : "") : "hidden"));
            System.out.println("   url: " + Apps.url(root));
        }
        if (server != null) {
            server.stop();
        }
    }
}
