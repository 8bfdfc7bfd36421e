// Stand-in for the JPush Android client's JPushMessageReceiver: turns the push broadcasts into
// the callbacks that the app overrides; the callbacks themselves do nothing here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Turns four JPush broadcast actions into calls to onRegister, onMessage, onNotifyMessageArrived
 * and onNotifyMessageOpened, and ignores any other action; the two notification callbacks get a
 * NotificationMessage filled from the intent's title, alert and extra strings.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            onRegister(context, intent.getStringExtra("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            // The CustomMessage passed here is always empty, unlike the JPush client, which fills
            // it with the pushed message's content.
            onMessage(context, new CustomMessage());
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            onNotifyMessageArrived(context, notification(intent));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            onNotifyMessageOpened(context, notification(intent));
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage ntf = new NotificationMessage();
        ntf.notificationTitle = intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        ntf.notificationContent = intent.getStringExtra("cn.jpush.android.ALERT");
        ntf.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
        return ntf;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage ntf) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage ntf) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage ntf) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
