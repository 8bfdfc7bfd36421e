/*
 * Receives JPush broadcast callbacks; most of them just defer to the base receiver and log. When a
 * notification arrives or is opened, its extras go to every page of the trade tab, but only if the
 * extras mention "liquidity" and the shared tab index is 2. Opening a notification also brings
 * MainActivity to the front. Forwarding depends on AppData.tradeTab and AppData.curTabIndex having
 * been set elsewhere.
 */
package com.privaria.wstpro;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class JGReceiver extends JPushMessageReceiver {
    private static final String TAG = "极光";

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
               Log.e(TAG, "自带广播注册成功回调");
    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
                Log.e(TAG, "自带广播长连接状态回调");
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
               Log.e(TAG, "自带广播注册失败回调");
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage ntf) {
        super.onNotifyMessageArrived(context, ntf);
        // The extras text is only matched with contains below, never parsed here.
        String extras = ntf.notificationExtras;

        Log.e(TAG, "自带广播收到通知回调\n"+ntf.toString());
        Log.e(TAG, "自带广播收到通知回调 tradeMode"+AppData.inTradeMode+" curTabIndex"+AppData.curTabIndex);

        // Every page in the tab's stack gets the extras, hidden ones included, so each page
        // decides whether to react. Nothing is forwarded while curTabIndex is anything other than
        // 2.
        if(extras!=null&&extras.contains("liquidity")&&AppData.curTabIndex==2){
            if (AppData.tradeTab != null&&AppData.tradeTab.getSubFragmentList().size()>0) {
                for (SubFragment o : AppData.tradeTab.getSubFragmentList()) {
                    o.androidNotifyCallback(extras);
                }
            }
        }

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage ntf) {
        Log.i(TAG, "extras:" + ntf.notificationExtras);
        String extras = ntf.notificationExtras;

        Log.e(TAG, "自带广播点击通知回调 tradeMode"+AppData.inTradeMode+" curTabIndex"+AppData.curTabIndex);

        // A receiver context needs FLAG_ACTIVITY_NEW_TASK to start an activity. The MAIN action
        // and LAUNCHER category, together with RESET_TASK_IF_NEEDED, bring an existing task
        // forward the way the launcher icon would.
        Intent mIntent = new Intent(context, MainActivity.class);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mIntent.setAction(Intent.ACTION_MAIN);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(mIntent);

        // Uses the same forwarding rule as on arrival. startActivity above only requests the
        // launch, so this reaches the pages already held by the trade tab.
        if(extras!=null&&extras.contains("liquidity")&&AppData.curTabIndex==2){
            if (AppData.tradeTab != null&&AppData.tradeTab.getSubFragmentList().size()>0) {
                for (SubFragment o : AppData.tradeTab.getSubFragmentList()) {
                    o.androidNotifyCallback(extras);
                }
            }
        }
    }

    /**
     * Copies the notification's title, content and extras into the given intent and returns that
     * same intent; the extras are stored under both extraMsg and keyValue.
     */
    public static Intent parseNotificationMessage(Intent intent,
                                                  NotificationMessage ntf) {
        intent.putExtra("pageName", "通知信息展示");
        intent.putExtra("title", ntf.notificationTitle);
        intent.putExtra("content", ntf.notificationContent);
        intent.putExtra("extraMsg", ntf.notificationExtras);
        intent.putExtra("keyValue", ntf.notificationExtras);

        return intent;
    }



    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage ntf) {
        super.onNotifyMessageDismiss(context, ntf);
                Log.e(TAG, "自带广播清除通知回调");
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
                Log.e(TAG, "自带广播收到自定义消息回调");
    }
}
