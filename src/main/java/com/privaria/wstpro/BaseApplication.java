/*
 * When the process starts, before any activity, registers the app with the WeChat SDK using the
 * configured app id and starts the JPush client with debug logging.
 */
package com.privaria.wstpro;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConstants.wechatAppId,true);

        api.registerApp(AppConstants.wechatAppId);
        // 初始化 JPush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


    }
}
