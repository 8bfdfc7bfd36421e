/*
 * Receives the JPush SDK's broadcasts and picks a branch by comparing the intent action with four
 * fixed action strings; each branch logs the event. A received notification then has its title,
 * alert text and extra payload read from the extras bundle and logged. An opened notification has
 * its extra payload parsed as JSON, with parse failures logged as warnings.
 */
package com.privaria.wstpro;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.helper.Logger;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "MyReceiver";
    /**
     * Looked up on the first onReceive and reused by later calls on the same receiver instance.
     */
    private NotificationManager nm;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Each action literal is on the left of equals, so a null action falls through to the
        // final else instead of throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Logger.d(TAG, "JPush 用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.d(TAG, "接受到推送下来的自定义消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.d(TAG, "接受到推送下来的通知");
            receivingNotification(context,bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.d(TAG, "用户点击打开了通知");
            openNotification(context,bundle);
        } else {
            Logger.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }


    private void receivingNotification(Context context, Bundle bundle){
        // Bundle.getString returns null for a missing key, so a notification without that field
        // logs the word null here.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Logger.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Logger.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Logger.d(TAG, "extras : " + extras);
    }

    private void openNotification(Context context, Bundle bundle){
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // Any exception from parsing, such as for text that is not a JSON object, is caught
            // below and only logged, so bad extras cannot crash the receiver.
            JSONObject extraJson = new JSONObject(extras);
            // optString yields an empty string, not null, when the key is absent.
            String url = extraJson.optString("myKey");
        } catch (Exception e){
            Logger.w(TAG, "Unexpected: extras is not a valid json" + e);
        }
    }
}
