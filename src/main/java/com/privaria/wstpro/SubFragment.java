/*
 * Shows one web page in a fragment with its own navigation bar, looping loading animation and
 * error overlay, on behalf of a FragmentModel root that can remove it. The constructor only stores
 * the URL, title and nav style; onActivityCreated wires the views, configures the WebView with
 * JavaScript and a "vjs" bridge, and loads the URL. MyWebViewClient toggles the loading and error
 * overlays as pages load, and shares the netError flag between its callbacks. Native code reaches
 * the page through callJs, tabClick and androidNotifyCallback, and rightNav lets a caller add a
 * right-hand button.
 */
package com.privaria.wstpro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

public class SubFragment extends Fragment {

    /**
     * onActivityCreated matches these styles with equals: backable and showShare get a back
     * button, normal gets a refresh button, none hides the nav bar, and showShare also adds a
     * share button on the right.
     */
    public static String NAV_STYLE_BACKABLE="backable";

    public static String NAV_STYLE_NORMAL="normal";

    public static String NAV_STYLE_NONE="none";

    public static String NAV_STYLE_SHOW_SHARE="showShare";

    private VWebView webView;

    private LinearLayout loadingView;

    private FrameLayout errorView;

    private ImageView loadingImageView;

    private AnimationDrawable loadingAnimation;

    private ImageView errorImageView;

    private Button leftButton;

    private Button rightButton;

    private TextView pageTitle;

    private Button errorButton;

    private TextView textView;

    private String url = "";

    private String title = "";

    private String navStyle=NAV_STYLE_BACKABLE;

    private String rightName = "";

    private String rightNavTitle = "";

    private String rightAction = "";

    private FragmentModel rootFragment;

    /**
     * Set by a main-frame load error and cleared at each page start, so onPageFinished, which can
     * also fire after a failed load, leaves the error view showing.
     */
    private boolean netError=false;

    public FragmentModel getRootFragment() {
        return rootFragment;
    }

    /**
     * Built when the fragment is constructed, so it is bound to that thread's looper; rightNav
     * posts to it so the button is changed there rather than on the caller's thread.
     */
    public Handler uiHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightName);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("SubFragment","rightAction:"+rightAction);
                    // rightAction is read at click time, so the script run is whichever one
                    // rightNav stored most recently.
                    webView.evaluateJavascript(rightAction,null);
                }
            });
            return false;
        }
    });

    /**
     * Views do not exist yet, so all view setup waits for onActivityCreated.
     */
    public SubFragment(FragmentModel root_fragment, String subUrl, String subTitle,String subNavStyle){
        super();
        rootFragment=root_fragment;
        url=subUrl;
        title=subTitle;
        navStyle=subNavStyle;
    }

    public SubFragment(FragmentModel root_fragment,String subUrl,String subTitle){
        // Pages opened without a style get the back button.
        this(root_fragment,subUrl,subTitle,NAV_STYLE_BACKABLE);
    }


    @Override
    public void onStart()
    {
        System.out.println("******************************" + title);
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.sub_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRootFragment().getMainActivity().hideInput();
        LinearLayout subNavView=getView().findViewById(R.id.sub_nav_view);
        // Only the none style hides the bar; every other value keeps it visible.
        if (navStyle.equals(NAV_STYLE_NONE)) {
            subNavView.setVisibility(View.GONE);
        }
        loadingView = getView().findViewById(R.id.loading_view);
        loadingImageView = getView().findViewById(R.id.loading_image_view);
        loadingImageView.setBackgroundResource(R.drawable.animation_list);
        loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
        // Not one-shot, so the frames loop until a web client callback stops the animation.
        loadingAnimation.setOneShot(false);
        errorView = getView().findViewById(R.id.error_view);
        errorImageView = getView().findViewById(R.id.error_image_view);
        errorButton=getView().findViewById(R.id.error_btn);
        // The error image and the error button both retry through refreshPage.
        errorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPage();
            }
        });
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPage();
            }
        });
        leftButton=getView().findViewById(R.id.left_button);
        rightButton=getView().findViewById(R.id.right_button);
        pageTitle=getView().findViewById(R.id.page_title);
        pageTitle.setText(title);
        webView=getView().findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page scripts see MyJavascriptInterface as the global object vjs; MyWebViewClient hands
        // links to other hosts to the system instead of loading them here.
        webView.addJavascriptInterface(new MyJavascriptInterface(this),"vjs");
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // 支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        //设置文本缩放比
        webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page will not load HTTP subresources; the call is guarded because this
            // setting needs API 21.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
        System.out.println("text:" + title);
        if (navStyle.equals(NAV_STYLE_BACKABLE) || navStyle.equals(NAV_STYLE_SHOW_SHARE)) {
            leftButton.setText("返回");
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the removal, getCurSubFragment is asked again, so the finish callback
                    // goes to whichever sub fragment the root reports at that point.
                    rootFragment.removeSubView();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           rootFragment.getCurSubFragment().callJs("if (data.childPageFinishCallback){data.childPageFinishCallback()}");
                        }
                    });
                }
            });
        } else if (navStyle.equals(NAV_STYLE_NORMAL)) {
            // Styles other than the four known ones keep the left button's layout defaults with no
            // listener.
            leftButton.setText("刷新");
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
        }
        if(navStyle.equals(NAV_STYLE_SHOW_SHARE)){
            rightNav("分享","func.wechatShare()");
        }
    }

    public void refreshPage(){
        // The error view is hidden at once; the reload's onPageStarted then shows the loading
        // view.
        errorView.setVisibility(View.GONE);
        webView.reload();
    }

    public void rightNav(String name,String action){
        rightName=name;
        rightAction=action;
        // The message's what value is ignored; the handler's callback reads rightName and
        // rightAction from the fields set just above.
        uiHandler.sendEmptyMessage(0);
    }

    public void callJs(final String js){
        // A null callback discards whatever value the script returns.
        webView.evaluateJavascript(js,null);
    }

    public void tabClick() {
        // WebView methods must be called on the UI thread, so the script is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("if(data.appTabClickFunc){data.appTabClickFunc();}", null);
            }
        });
    }

    /**
     * A null extra becomes the text null via String.valueOf and reaches the page as the string
     * "null". For extra a"b, quote produces "a\"b", so the page receives the same characters
     * without breaking the script.
     */
    public void androidNotifyCallback(final String extra) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pass the value as an escaped JS string literal
                webView.evaluateJavascript("if(data.androidNotifyCallback){data.androidNotifyCallback("
                        + JSONObject.quote(String.valueOf(extra)) + ");}", null);
            }
        });
    }

    private class MyWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 电话和外站链接交给系统打开，vjs 只留给本站页面
            if (url.startsWith("tel:") || !Uri.parse(AppConstants.loginUrl).getHost().equals(Uri.parse(url).getHost())) {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // Same-host links load in this WebView, which fires onPageStarted again.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("wst", "pageStarted");
            // Each new load clears the previous error before callbacks for this page arrive.
            netError=false;
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.start();
            errorView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!request.isForMainFrame()) return;// 图片、脚本等加载失败不遮住页面
            Log.i("wst", "receiveError");
            // Recorded so that the onPageFinished that follows keeps the error view up.
            netError=true;
            loadingView.setVisibility(View.GONE);
            loadingAnimation.stop();
            errorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Runs for main-frame and subresource responses alike and only stops the loading
            // indicator; netError and the error view are unchanged, so a server error page stays
            // visible.
            Log.i("wst", "receiveHttpError");
            loadingView.setVisibility(View.GONE);
            loadingAnimation.stop();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("wst", "pageFinished");
            loadingView.setVisibility(View.GONE);
            loadingAnimation.stop();
            // The error view is hidden only when no main-frame error happened during this load.
            if(!netError){
                errorView.setVisibility(View.GONE);
             }
        }
    }
}
