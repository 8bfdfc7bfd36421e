/*
 * Hosts a bottom navigation bar of five tabs and swaps five web-backed pages in a child container.
 * Each page is a FragmentModel whose URL depends on AppData.userType. onActivityCreated calls
 * initFragment, which resets the trade globals, inflates the menu, builds the pages with their
 * titles and icons, shows page 0 and only then installs the selection listener. Each tap on a new
 * tab goes through switchFragment, which hides the current page and shows the chosen one, while
 * lastfragment and AppData.curTabIndex are kept equal. initFragment expects userType to be 1 to 5,
 * since no other value sets fragment1 or fragments.
 */
package com.privaria.wstpro;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class TabFragment extends Fragment {
    /**
     * Log tag used by the listener when the trade tab is tapped in trade mode.
     */
    static String TAG = "tabFragment";
    /**
     * Given to the constructor and passed on to every FragmentModel that initFragment creates.
     */
    private MainActivity mainActivity;
    private BottomNavigationView bottomNavigationView;
    /**
     * fragment1 to fragment5 are the pages in tab order. fragment3 is also used by name for the
     * trade sub pages and for AppData.tradeTab.
     */
    private FragmentModel fragment1;
    private FragmentModel fragment2;
    private FragmentModel fragment3;
    private FragmentModel fragment4;
    private FragmentModel fragment5;
    /**
     * Holds the same five objects as fragment1 to fragment5, in menu order, so index 0 to 4
     * matches tab_id1 to tab_id5. initFragment rebuilds it, and switchFragment indexes it.
     */
    private Fragment[] fragments;
    /**
     * Index into fragments, 0 to 4, of the page now shown. It always equals the value written to
     * AppData.curTabIndex.
     */
    private int lastfragment;
    public void refreshAll() {

    }

    /**
     * Keeps the activity so that initFragment can hand it to each page it builds.
     */
    public TabFragment(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Inflates tab_fragment without attaching it, because the fragment manager attaches the
     * returned view. The layout must contain tbnv and tab_main_view, which initFragment and
     * switchFragment look up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("----------------------------------0");
        return inflater.inflate(R.layout.tab_fragment, container, false);
    }
    /**
     * Runs after onCreateView, so getView() inside initFragment already returns the inflated
     * layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("----------------------------------1");
        initFragment();
    }

    /**
     * Maps each menu id to a page index. Returning true marks the tapped item as selected, and
     * false for an unknown id leaves the selection as it was. The lastfragment check in each case
     * keeps switchFragment from hiding and then showing the same page.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener changeFragment = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            System.out.println("-------------------------OnNavigationItemSelectedListener");
            switch(menuItem.getItemId()){
                case R.id.tab_id1:
                    // Example: with lastfragment 3, a tap on tab_id1 calls switchFragment(3, 0),
                    // which hides fragments[3] and shows fragments[0]. lastfragment and
                    // curTabIndex then become 0.
                    if (lastfragment != 0) {
                        switchFragment(lastfragment, 0);
                        // Updated only after switchFragment, which still needs the old index to
                        // know which page to hide.
                        lastfragment = 0;
                        AppData.curTabIndex = 0;
                    }
                    return true;
                case R.id.tab_id2:
                    if (lastfragment != 1) {
                        switchFragment(lastfragment, 1);
                        lastfragment = 1;
                        AppData.curTabIndex = 1;
                    }
                    return true;
                case R.id.tab_id3:
                    if (lastfragment != 2) {
                        switchFragment(lastfragment, 2);
                        lastfragment = 2;
                        AppData.curTabIndex = 2;
                    }
                    // notify every sub page of the trade tab about the tab click
                    if (AppData.inTradeMode == true) {
                        Log.i(TAG, "in tradeTab");
                        if (fragment3.getSubFragmentList().size() > 0) {
                            for (SubFragment subFragment : fragment3.getSubFragmentList()) {
                                subFragment.tabClick();
                            }
                        }

                        fragment3.getCurSubFragment();
                    }
                    return true;
                case R.id.tab_id4:
                    if (lastfragment != 3) {
                        switchFragment(lastfragment, 3);
                        lastfragment = 3;
                        AppData.curTabIndex = 3;
                    }
                    return true;
                case R.id.tab_id5:
                    if (lastfragment != 4) {
                        switchFragment(lastfragment, 4);
                        lastfragment = 4;
                        AppData.curTabIndex = 4;
                    }
                    return true;
            }
            // Reached only for an id that is not one of the five tab ids.
            return false;
        }
    };
    private void initFragment(){
        // Cleared on every init; only userType 3 turns them back on, so the listener's and the
        // push receiver's trade handling apply to that type alone.
        AppData.inTradeMode = false;
        AppData.tradeTab = null;
        // Both lookups depend on the view that onCreateView inflated.
        bottomNavigationView = getView().findViewById(R.id.tbnv);
        // Every userType branch follows the same steps: inflate the menu, fetch the five items,
        // create five pages from type-specific URLs, store them in fragments, and set titles and
        // icons. Because userType holds a single value, at most one of these separate if blocks
        // runs.
        if (AppData.userType == 1) {
            bottomNavigationView.inflateMenu(R.menu.tab_menu);

            MenuItem item1 = bottomNavigationView.getMenu().findItem(R.id.tab_id1);
            MenuItem item2 = bottomNavigationView.getMenu().findItem(R.id.tab_id2);
            MenuItem item3 = bottomNavigationView.getMenu().findItem(R.id.tab_id3);
            MenuItem item4 = bottomNavigationView.getMenu().findItem(R.id.tab_id4);
            MenuItem item5 = bottomNavigationView.getMenu().findItem(R.id.tab_id5);

            fragment1 = new FragmentModel(mainActivity, AppConstants.newsUrl, AppConstants.appName);
            fragment2 = new FragmentModel(mainActivity, AppConstants.marketUrl, AppConstants.appName);
            fragment3 = new FragmentModel(mainActivity, AppConstants.issuerUrl, AppConstants.appName);
            fragment4 = new FragmentModel(mainActivity, AppConstants.issueBondUrl, AppConstants.appName);
            fragment5 = new FragmentModel(mainActivity, AppConstants.mineUrl, AppConstants.appName);

            // This order must match tab_id1 to tab_id5, since the listener turns those ids into
            // indexes 0 to 4.
            fragments = new Fragment[]{fragment1, fragment2, fragment3, fragment4, fragment5};

            item1.setTitle("资讯");
            item1.setIcon(R.mipmap.news_sel);

            item2.setTitle("市场");
            item2.setIcon(R.mipmap.market_sel);

            item3.setTitle("发行人");
            item3.setIcon(R.mipmap.issuer_sel);

            item4.setTitle("发债");
            item4.setIcon(R.mipmap.issue_bond_sel);

            item5.setTitle("我的");
            item5.setIcon(R.mipmap.mine_sel);
        }

        if (AppData.userType == 2) {
            bottomNavigationView.inflateMenu(R.menu.tab_menu);

            MenuItem item1 = bottomNavigationView.getMenu().findItem(R.id.tab_id1);
            MenuItem item2 = bottomNavigationView.getMenu().findItem(R.id.tab_id2);
            MenuItem item3 = bottomNavigationView.getMenu().findItem(R.id.tab_id3);
            MenuItem item4 = bottomNavigationView.getMenu().findItem(R.id.tab_id4);
            MenuItem item5 = bottomNavigationView.getMenu().findItem(R.id.tab_id5);

            fragment1 = new FragmentModel(mainActivity, AppConstants.newsUrl, AppConstants.appName);
            fragment2 = new FragmentModel(mainActivity, AppConstants.marketUrl, AppConstants.appName);
            fragment3 = new FragmentModel(mainActivity, AppConstants.issuerUrl, AppConstants.appName);
            fragment4 = new FragmentModel(mainActivity, AppConstants.bizUrl, AppConstants.appName);
            fragment5 = new FragmentModel(mainActivity, AppConstants.mineUrl, AppConstants.appName);

            fragments = new Fragment[]{fragment1, fragment2, fragment3, fragment4, fragment5};

            item1.setTitle("资讯");
            item1.setIcon(R.mipmap.news_sel);

            item2.setTitle("市场");
            item2.setIcon(R.mipmap.market_sel);

            item3.setTitle("发行人");
            item3.setIcon(R.mipmap.issuer_sel);

            item4.setTitle("业务");
            item4.setIcon(R.mipmap.biz_sel);

            item5.setTitle("我的");
            item5.setIcon(R.mipmap.mine_sel);
        }

        // The only branch that sets trade mode and publishes the third page as AppData.tradeTab.
        if (AppData.userType == 3) {
            AppData.inTradeMode = true;
            bottomNavigationView.inflateMenu(R.menu.tab_menu);

            MenuItem item1 = bottomNavigationView.getMenu().findItem(R.id.tab_id1);
            MenuItem item2 = bottomNavigationView.getMenu().findItem(R.id.tab_id2);
            MenuItem item3 = bottomNavigationView.getMenu().findItem(R.id.tab_id3);
            MenuItem item4 = bottomNavigationView.getMenu().findItem(R.id.tab_id4);
            MenuItem item5 = bottomNavigationView.getMenu().findItem(R.id.tab_id5);

            fragment1 = new FragmentModel(mainActivity, AppConstants.newsUrl, AppConstants.appName);
            fragment2 = new FragmentModel(mainActivity, AppConstants.marketUrl, AppConstants.appName);
            fragment3 = new FragmentModel(mainActivity, AppConstants.tradeUrl, AppConstants.appName);
            fragment4 = new FragmentModel(mainActivity, AppConstants.premiumUrl, AppConstants.appName);
            fragment5 = new FragmentModel(mainActivity, AppConstants.mineUrl, AppConstants.appName);

            fragments = new Fragment[]{fragment1, fragment2, fragment3, fragment4, fragment5};

            item1.setTitle("资讯");
            item1.setIcon(R.mipmap.news_sel);

            item2.setTitle("市场");
            item2.setIcon(R.mipmap.market_sel);

            item3.setTitle("交易");
            item3.setIcon(R.mipmap.trade_sel);

            item4.setTitle("高级");
            item4.setIcon(R.mipmap.premium_sel);

            item5.setTitle("我的");
            item5.setIcon(R.mipmap.mine_sel);
            // AppData.tradeTab is the same object as fragments[2], so the page reached through
            // AppData is the one whose sub pages the listener notifies.
            AppData.tradeTab = fragment3;
        }

        if (AppData.userType == 4) {
            bottomNavigationView.inflateMenu(R.menu.tab_menu);

            MenuItem item1 = bottomNavigationView.getMenu().findItem(R.id.tab_id1);
            MenuItem item2 = bottomNavigationView.getMenu().findItem(R.id.tab_id2);
            MenuItem item3 = bottomNavigationView.getMenu().findItem(R.id.tab_id3);
            MenuItem item4 = bottomNavigationView.getMenu().findItem(R.id.tab_id4);
            MenuItem item5 = bottomNavigationView.getMenu().findItem(R.id.tab_id5);

            fragment1 = new FragmentModel(mainActivity, AppConstants.newsUrl, AppConstants.appName);
            fragment2 = new FragmentModel(mainActivity, AppConstants.marketUrl, AppConstants.appName);
            fragment3 = new FragmentModel(mainActivity, AppConstants.premiumUrl, AppConstants.appName);
            fragment4 = new FragmentModel(mainActivity, AppConstants.lightningUrl, AppConstants.appName);
            fragment5 = new FragmentModel(mainActivity, AppConstants.mineUrl, AppConstants.appName);

            fragments = new Fragment[]{fragment1, fragment2, fragment3, fragment4, fragment5};

            item1.setTitle("资讯");
            item1.setIcon(R.mipmap.news_sel);

            item2.setTitle("市场");
            item2.setIcon(R.mipmap.market_sel);

            item3.setTitle("高级");
            item3.setIcon(R.mipmap.premium_sel);

            item4.setTitle("避雷");
            item4.setIcon(R.mipmap.lighting_sel);

            item5.setTitle("我的");
            item5.setIcon(R.mipmap.mine_sel);
        }

        if (AppData.userType == 5) {
            bottomNavigationView.inflateMenu(R.menu.tab_menu);

            MenuItem item1 = bottomNavigationView.getMenu().findItem(R.id.tab_id1);
            MenuItem item2 = bottomNavigationView.getMenu().findItem(R.id.tab_id2);
            MenuItem item3 = bottomNavigationView.getMenu().findItem(R.id.tab_id3);
            MenuItem item4 = bottomNavigationView.getMenu().findItem(R.id.tab_id4);
            MenuItem item5 = bottomNavigationView.getMenu().findItem(R.id.tab_id5);

            // Hiding item5 leaves four visible tabs. fragment5 is still created, and it reuses
            // mineUrl like fragment4, so fragments keeps five entries.
            item5.setVisible(false);

            fragment1 = new FragmentModel(mainActivity, AppConstants.newsUrl, AppConstants.appName);
            fragment2 = new FragmentModel(mainActivity, AppConstants.bondUrl, AppConstants.appName);
            fragment3 = new FragmentModel(mainActivity, AppConstants.analysisUrl, AppConstants.appName);
            fragment4 = new FragmentModel(mainActivity, AppConstants.mineUrl, AppConstants.appName);
            fragment5 = new FragmentModel(mainActivity, AppConstants.mineUrl, AppConstants.appName);

            fragments = new Fragment[]{fragment1, fragment2, fragment3, fragment4, fragment5};

            item1.setTitle("资讯");
            item1.setIcon(R.mipmap.news_sel);

            item2.setTitle("行情");
            item2.setIcon(R.mipmap.bond_sel);

            item3.setTitle("分析");
            item3.setIcon(R.mipmap.analyze_sel);

            item4.setTitle("我的");
            item4.setIcon(R.mipmap.mine_sel);

            item5.setTitle("我的");
            item5.setIcon(R.mipmap.mine_sel);
        }
        // Starts on the first page and keeps the invariant that lastfragment equals
        // AppData.curTabIndex.
        lastfragment = 0;
        AppData.curTabIndex = 0;
        // replace clears whatever the container held and puts fragment1 in it. The other pages are
        // added only when switchFragment first shows them.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_main_view, fragment1).show(fragment1).commit();
        // Forces a label on every item. With more than three items the Material default shows only
        // the selected item's label.
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Set after the first page is shown, so the initial setup does not go through
        // switchFragment.
        bottomNavigationView.setOnNavigationItemSelectedListener(changeFragment);

        // attach a hidden "New" badge to the third tab
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView)bottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView)bottomNavigationMenuView.getChildAt(2);
        View badge = LayoutInflater.from(getContext()).inflate(R.layout.menu_badge, bottomNavigationMenuView, false);
        itemView.addView(badge);
        TextView msgCount = badge.findViewById(R.id.tv_msg_count);
        msgCount.setText("New");
        // The badge starts hidden. Making msgCount visible shows the preset "New" text on the
        // third tab.
        msgCount.setVisibility(View.GONE);
    }

    /**
     * The parameter lastfragment shadows the field and holds the index being left. The page being
     * opened is added to the container only once and is shown with hide and show after that, so
     * pages keep their views between switches. commitAllowingStateLoss lets the switch go through
     * even after the activity has saved its state, though that switch may not survive a restore.
     */
    private void switchFragment(int lastfragment, int index) {
        System.out.println("-------------------------switchFragment");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.hide(fragments[lastfragment]);
        // Without this check, a second add of a page that is already added would throw
        // IllegalStateException.
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.tab_main_view, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }
}
