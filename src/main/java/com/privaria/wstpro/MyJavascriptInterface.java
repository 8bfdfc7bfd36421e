/*
 * Bridge that a SubFragment exposes to its page's JavaScript. Each @JavascriptInterface method can
 * be called from the page, and func dispatches on the method field of a JSON string. Calls reach
 * the page's root FragmentModel to push or pop pages, and its MainActivity to switch between login
 * and tabs. Bridge methods run on a WebView background thread, so the reply in pageFinishCallback
 * is posted with runOnUiThread.
 */
package com.privaria.wstpro;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.jpush.android.api.JPushInterface;

import com.privaria.util.StringUtils;
import com.privaria.util.WxShareUtils;

import org.json.JSONObject;

/**
 * js与安卓通信类 通过调用本类的func方法 通信
 */
public class MyJavascriptInterface {
    private SubFragment subFragment;
    private Context context;

    public MyJavascriptInterface(SubFragment subFragment) {
        this.subFragment = subFragment;
        context = subFragment.getContext();
    }


    @JavascriptInterface
    public void hideInput() {
        subFragment.getRootFragment().getMainActivity().hideInput();
    }
    @JavascriptInterface
    public void openPage(String url,String title) {
        Log.e("vjs","openPage");
        subFragment.getRootFragment().createSubView(url,title);
    }

    @JavascriptInterface
    public void login(String uuid,int userType) {
        Log.e("vjs","login");
        AppData.holder.writeInfo("uuid", uuid);
        AppData.uuid =uuid;
        AppData.userType = userType ;
        AppConstants.rebuildUrls();
        subFragment.getRootFragment().getMainActivity().switchRootView(ViewIds.mainView);
        JPushInterface.setAlias(subFragment.getRootFragment().getMainActivity(), 1, uuid);
    }
    @JavascriptInterface
    public void logout() {
        Log.e("vjs","log");
        AppData.holder.writeInfo("uuid", "");
        subFragment.getRootFragment().getMainActivity().switchRootView(ViewIds.loginView);
        JPushInterface.deleteAlias(subFragment.getRootFragment().getMainActivity(), 1);
    }

    @JavascriptInterface
    public void func(final  String params) {
        try{
            JSONObject paramsJo = new JSONObject(params);
            final String method = paramsJo.getString("method");
            if(method.equals("open")){
                hideInput();
                String url = paramsJo.getString("url");
                String navTitle = paramsJo.getString("navTitle");
                // optString gives an empty string for a missing key, so
                // {"method":"open","url":"u","navTitle":"T"} opens u with the backable nav style.
                String navStyle = paramsJo.optString("navStyle");
                if(StringUtils.isEmpty(navStyle))navStyle=SubFragment.NAV_STYLE_BACKABLE;
                subFragment.getRootFragment().createSubView(url,navTitle,navStyle);
            }else if(method.equals("hideKeyboard")){
                hideInput();
            }else if(method.equals("wechatShare")){
                String title = paramsJo.getString("title");
                String intro = paramsJo.getString("intro");
                String link = paramsJo.getString("link");
                int inScene=paramsJo.getInt("inScene");
                WxShareUtils.shareWeb(subFragment.getRootFragment().getMainActivity(),link,title,intro,inScene);
            }else if(method.equals("refresh")){

            }else if(method.equals("back")){

            }else if(method.equals("pageFinishCallback")){
                // Pops the calling page, then calls back into the page now on top, passing the
                // whole request JSON. With no pageFuncName it runs
                // data.childPageFinishCallback(params). With pageFuncName "onDone" it runs
                // window["onDone"](params), where JSONObject.quote turns the name into a string
                // literal. If only one page is open, nothing is popped and the caller itself
                // receives the callback.
                final String funcName = paramsJo.has("pageFuncName")?paramsJo.getString("pageFuncName"):"";
                subFragment.getRootFragment().removeSubView();
                subFragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(MyJavascriptInterface.this.toString(),"funcName:"+funcName);

                        if(StringUtils.isEmpty(funcName)){
                            subFragment.getRootFragment().getCurSubFragment().callJs("if (data.childPageFinishCallback){data.childPageFinishCallback("+paramsJo+")}");
                        }else {
                            subFragment.getRootFragment().getCurSubFragment().callJs("if (window["+JSONObject.quote(funcName)+"]){window["+JSONObject.quote(funcName)+"]("+paramsJo+")}");
                        }
                    }
                });

            }else if(method.equals("rightNav")){
                String navName = paramsJo.getString("navName");
                String navAction= paramsJo.getString("navAction");
                subFragment.rightNav(navName,navAction);
            }else if(method.equals("login")){
                System.out.println("login utype="+paramsJo.getString("utype"));
                // getInt also accepts a utype sent as a numeric string.
                login(paramsJo.getString("uuid"),paramsJo.getInt("utype"));
            }else if(method.equals("logout")){
                logout();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 无需参数
     */
    @JavascriptInterface
    public void startFunction() {
        Log.e("startFunction", "----无参");

    }

    /**
     * 需要传入参数
     */
    @JavascriptInterface
    public void startFunction(String param) {
        Log.e("startFunction", "----有参" + param);

    }


}
