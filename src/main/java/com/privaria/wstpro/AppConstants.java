/*
 * Holds app-wide settings and the page addresses that the WebView tabs load, all as mutable
 * statics. Most page addresses end with a uuid query parameter. rebuildUrls rewrites them from
 * AppData.uuid, so pages opened afterwards carry the signed-in user's id. launchUrl and loginUrl
 * carry no uuid and are never rewritten.
 */
package com.privaria.wstpro;

public class AppConstants {
    /**
     * Sent as the version form parameter of the launch check in MainActivity.
     */
    public static String version="1.0";
    public static String appName="WST Pro";

    /**
     * Passed to the WeChat SDK both when the API object is created and when the app is registered
     * at startup.
     */
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";


    public static String lightningUrl="https://www.wst-app.example/mobile/wst/lightning?uuid=";
    public static String tradeUrl="https://www.wst-app.example/mobile/wst/liquidity?uuid=";
    public static String newsUrl="https://www.wst-app.example/mobile/wst/news?uuid=";
    public static String marketUrl="https://www.wst-app.example/mobile/wst/bond?uuid=";
    /**
     * marketUrl uses the same bond path as bondUrl, both here and in rebuildUrls.
     */
    public static String bondUrl="https://www.wst-app.example/mobile/wst/bond?uuid=";
    public static String messageUrl="https://www.wst-app.example/mobile/wst/message?uuid=";
    public static String analyzeUrl="https://www.wst-app.example/mobile/wst/market?uuid=";
    public static String mineUrl="https://www.wst-app.example/mobile/wst/mine?uuid=";

    public static String analysisUrl="https://www.wst-app.example/mobile/wst/analysis?uuid=";
    public static String issueBondUrl="https://www.wst-app.example/mobile/wst/issue_bond?uuid=";
    public static String issuerUrl="https://www.wst-app.example/mobile/wst/issuer?uuid=";
    public static String bizUrl="https://www.wst-app.example/mobile/wst/biz?uuid=";
    public static String premiumUrl="https://www.wst-app.example/mobile/wst/premium?uuid=";

    public static String launchUrl="https://www.wst-app.example/mobile/wst/launch/sta";
    public static String loginUrl="https://www.wst-app.example/mobile/wst/login";

    /**
     * Reads AppData.uuid at call time, so it must run after uuid is set; the initial values above
     * carry no id. The launch check, switchRootView and the JS login bridge all call it.
     */
    public static void rebuildUrls(){
        newsUrl="https://www.wst-app.example/mobile/wst/news?uuid="+AppData.uuid;
        bondUrl="https://www.wst-app.example/mobile/wst/bond?uuid="+AppData.uuid;
        analyzeUrl="https://www.wst-app.example/mobile/wst/market?uuid="+AppData.uuid;
        tradeUrl="https://www.wst-app.example/mobile/wst/liquidity?uuid="+AppData.uuid;
        messageUrl="https://www.wst-app.example/mobile/wst/message?uuid="+AppData.uuid;
        marketUrl="https://www.wst-app.example/mobile/wst/bond?uuid="+AppData.uuid;
        mineUrl="https://www.wst-app.example/mobile/wst/mine?uuid="+AppData.uuid;
        analysisUrl="https://www.wst-app.example/mobile/wst/analysis?uuid="+AppData.uuid;
        issuerUrl="https://www.wst-app.example/mobile/wst/issuer?uuid="+AppData.uuid;
        issueBondUrl="https://www.wst-app.example/mobile/wst/issue_bond?uuid="+AppData.uuid;
        bizUrl="https://www.wst-app.example/mobile/wst/biz?uuid="+AppData.uuid;
        premiumUrl="https://www.wst-app.example/mobile/wst/premium?uuid="+AppData.uuid;
        lightningUrl="https://www.wst-app.example/mobile/wst/lightning?uuid="+AppData.uuid;

    }
}
