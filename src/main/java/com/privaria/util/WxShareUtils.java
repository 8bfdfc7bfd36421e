/*
 * Shares a web link to WeChat through its OpenSDK by wrapping the link, title and description in a
 * media message and sending it as a request with the caller's scene.
 */
package com.privaria.util;

import android.content.Context;

import com.privaria.wstpro.AppConstants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {

    /**
     * 分享网页到微信，inScene 为 SendMessageToWX.Req 的 scene（会话、朋友圈、收藏）
     */
    public static void shareWeb(Context context, String link, String title, String intro, int inScene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.wechatAppId, false);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = intro;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag gets the current time in milliseconds, so requests sent at different
        // moments carry different tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = inScene;
        api.sendReq(req);
    }
}
