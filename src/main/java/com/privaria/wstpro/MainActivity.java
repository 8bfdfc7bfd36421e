/*
 * Runs the activity whose R.id.main_view holds one root fragment at a time: the launch page, the
 * login page or the tab screen. onCreate shows the launch page. One second later, it either shows
 * login when no uuid is stored, or posts the uuid to launchUrl to check the session. A usable
 * reply sets userType and mode, rebuilds the page URLs and shows the tabs. An empty reply, a parse
 * error or a network failure falls back to login.
 */
package com.privaria.wstpro;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebStorage;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.privaria.util.StringUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private Fragment loginFragment;

    private BottomNavigationView bottomNavigationView;
    private FragmentModel fragment1, fragment2, fragment3,fragment5;
    private Fragment tabFragment;
    private FragmentModel launchFragment;
    private int lastfragment; //用于记录上个选择的Fragment
    private Fragment[] fragments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("---------------------onCreate");
        super.onCreate(null);// 不恢复旧的 fragment：每次启动都从启动页重新进入
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Clears web storage for every WebView in the app on each launch, so pages start without
        // saved local data.
        WebStorage.getInstance().deleteAllData();

        // Must run before any stored value is read or written, including by the JS login bridge.
        AppData.holder =  new AppData(this);
        AppData.uuid=   AppData.holder.readInfo("uuid");
        Log.i("wst","uuid="+AppData.uuid);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        LaunchFragment launchView = new LaunchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_view, launchView).show(launchView).commit();


        // The Handler is bound to the main looper, so the runnable runs on the UI thread after
        // 1000 ms.
        new Handler().postDelayed(new Runnable(){

            public void run() {
                // Created before the branch so that every later switchRootView(loginView) call,
                // including the failure paths below, has a fragment to show.
                loginFragment = new FragmentModel(MainActivity.this, AppConstants.loginUrl ,AppConstants.appName,SubFragment.NAV_STYLE_NONE);
                if (StringUtils.isEmpty(AppData.uuid)) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // commitAllowingStateLoss lets this delayed commit succeed even if the
                    // activity state was already saved, where commit would throw.
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_view, loginFragment).show(loginFragment).commitAllowingStateLoss();

                }else {
                    AsyncHttpClient ahc = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.add("version", AppConstants.version);
                    params.add("uuid", AppData.uuid);
                    System.out.println("ahc start");
                    Log.i("wst","ahc start");
                    ahc.post(AppConstants.launchUrl, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                            try {
                                String responseStr = new String(responseBody, "utf-8");
                                System.out.println("responseStr" + responseStr);
                                JSONObject js = new JSONObject(responseStr);
                                // getString throws when the reply has no data field, which lands
                                // in the catch below and shows login.
                                String data = js.getString("data");
                                data = StringUtils.vdecode2(data);

                                System.out.println("responseStr data" + data);
                                // A non-empty decoded value must be a JSON object with integer
                                // utype and mode; otherwise the JSON calls throw and the catch
                                // shows login.
                                if(!StringUtils.isEmpty(data)) {
                                    JSONObject  o=new JSONObject(data);
                                    AppData.userType = o.getInt("utype");//用户类型
                                    AppData.mode = o.getInt("mode");//模式类型
                                    tabFragment = new TabFragment(MainActivity.this);
                                    Log.i("wst","ahc userType="+ AppData.userType+" mode="+ AppData.mode);
                                } else {
                                    switchRootView(ViewIds.loginView);// 登录已失效：回到登录页
                                    return;
                                }
                                Log.i("wst","ahc data="+ data);
                                // Appends the uuid to the page URLs before the tab screen is
                                // attached.
                                AppConstants.rebuildUrls();
                                getSupportFragmentManager().beginTransaction().replace(R.id.main_view, tabFragment).show(tabFragment).commitAllowingStateLoss();
                            } catch (Exception e) {
                                Log.e("wst","ahc exception="+ e.getMessage());
                                e.printStackTrace();
                                switchRootView(ViewIds.loginView);
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.i("wst","ahc failed");
                            switchRootView(ViewIds.loginView);
                        }

                        @Override
                        public void onRetry(int retryNo) {

                        }
                    });
                }
            }

        }, 1000);


    }

    private void initLoginFragment() {

        loginFragment = new FragmentModel(this, AppConstants.loginUrl ,"");
    }

    /**
     * Replaces whatever root fragment is in main_view. mainView rebuilds the URLs and builds a new
     * TabFragment each time, so the tabs start fresh. loginView reuses the login fragment made in
     * onCreate's delayed task, so it relies on that task having run. Any other value does nothing.
     */
    public void switchRootView(int viewType ) {
        switch (viewType){
            case ViewIds.mainView://已登陆页面
                AppConstants.rebuildUrls();
                System.out.println("------------------------------------- link:" + AppConstants.mineUrl);
                tabFragment = new TabFragment(this);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_view, tabFragment).show(tabFragment).commitAllowingStateLoss();
                break;
            case ViewIds.loginView://未登陆页面
                getSupportFragmentManager().beginTransaction().replace(R.id.main_view, loginFragment).show(loginFragment).commitAllowingStateLoss();
                break;
        }


    }
    /**
     * peekDecorView returns null before the window's view exists; in that case nothing is done.
     */
    protected void hideInput() {
        InputMethodManager imManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }



}
