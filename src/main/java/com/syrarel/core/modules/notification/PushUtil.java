/*
 * An eagerly created singleton that observes incoming chat messages and posts a system
 * notification for them while the app is in the background. update forwards each non-null
 * TIMMessage to PushNotify. PushNotify filters the message and picks a title. It then builds a
 * notification whose tap launches ChatActivity.chatIntent for that peer, applies the user's
 * vibrate and sound settings, and posts it under a fixed id that reset cancels.
 */
package com.syrarel.core.modules.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import com.applib.model.DefaultHXSDKModel;
import com.mivatro.chatlib.business.InitBusiness;
import com.mivatro.chatlib.event.MessageEvent;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.syrarel.chat.model.message.CustomMessage;
import com.syrarel.chat.model.message.Message;
import com.syrarel.chat.model.message.MessageFactory;
import com.syrarel.chat.view.ChatActivity;
import com.syrarel.common.utils.Foreground;
import com.syrarel.umooc.R;

import java.util.Observable;
import java.util.Observer;

public class PushUtil implements Observer{

    private AudioManager audioManager;
    private Vibrator vibrator;

    /**
     * Channel id and name registered on Android O and later; the notification is attached to this
     * channel.
     */
    String CHANNEL_ONE_ID = "umooc_foreground_noti";
    String CHANNEL_ONE_NAME = "优学院";
    /**
     * Created on the first sound alert and then reused. An alert that is still playing is not
     * restarted, so a burst of messages produces one tone.
     */
    Ringtone ringtone = null;

    /**
     * Fixed notification id: each post replaces the previous chat notification instead of
     * stacking, and reset cancels it by this id.
     */
    private final int pushId = 1;
    private static final String TAG = PushUtil.class.getSimpleName();
    private static int pushNum = 0;
    /**
     * Built when the class loads, which registers with MessageEvent. The settings model and system
     * services are cached only if InitBusiness.mContext is already set at that moment; nothing
     * here assigns them later.
     */
    private static PushUtil instance = new PushUtil();

    private DefaultHXSDKModel defaultHXSDKModel;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);//通知栏在这里

        if(InitBusiness.mContext != null){
            defaultHXSDKModel = DefaultHXSDKModel.getSingle(InitBusiness.mContext);
            audioManager = (AudioManager) InitBusiness.mContext.getSystemService(Context.AUDIO_SERVICE);
            vibrator = (Vibrator) InitBusiness.mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public static PushUtil getInstance() {
        return instance;
    }

    private void PushNotify(TIMMessage timMessage) {
        if (timMessage == null) {
            return;
        }
        if (Foreground.get().isForeground()) {
            //如果应用在最前端，则不做提醒
            return;
        }
        // Only group and one-to-one messages from other users that are not custom messages produce
        // a notification.
        if ((timMessage.getConversation().getType() == TIMConversationType.Group
                ||timMessage.getConversation().getType() == TIMConversationType.C2C)
                &&!timMessage.isSelf()
                &&!(MessageFactory.getMessage(timMessage) instanceof CustomMessage)) {
            Message message = MessageFactory.getMessage(timMessage);
            if (message == null) return;
            String peer = message.getMessage().getConversation().getPeer();
            String summary =  message.getSummary();
            Log.d(TAG, "recv msg " + summary);

            Notification.Builder builder;
            String strTitle = "";
            NotificationManager nm = (NotificationManager) InitBusiness.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new Notification.Builder(InitBusiness.mContext);
            // The title falls back in order: the peer's user profile name, then the group profile
            // name for group chats, then the raw peer id.
            if (InitBusiness.contactProxy != null
                    && InitBusiness.contactProxy.getUserProfileSummary(peer) != null) {
                strTitle = InitBusiness.contactProxy.getUserProfileSummary(peer).getName();
            } else if (message.getMessage().getConversation().getType() == TIMConversationType.Group
                    && InitBusiness.contactProxy != null
                    && InitBusiness.contactProxy.getProfileSummary(peer) != null) {
                strTitle = InitBusiness.contactProxy.getProfileSummary(peer).getName();
            } else {
                strTitle = peer;
            }

            Intent intent = ChatActivity.chatIntent(InitBusiness.mContext, peer, strTitle, message.getMessage().getConversation().getType());
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request
            // code 0, so a tap opens the latest conversation. FLAG_ONE_SHOT lets it fire once.
            PendingIntent pIntent = PendingIntent.getActivity(InitBusiness.mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(strTitle)
                    .setContentText(summary)
                    .setContentIntent(pIntent)
                    .setTicker("优学院")
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon_notify);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel uses minimum importance, shows no badge and has secret lock-screen
                // visibility. Any vibration or sound therefore comes from the manual alerts below.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
                notificationChannel.enableLights(false);
                notificationChannel.setShowBadge(false);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                nm.createNotificationChannel(notificationChannel);
                builder.setChannelId(CHANNEL_ONE_ID);
            }

            //获取当前提示方式
            if (defaultHXSDKModel != null) {
                //是否允许通知
                if (!defaultHXSDKModel.getSettingMsgNotification()) {
                    // Disabled notifications return before anything is posted, but only when the
                    // settings model exists. Without the model, the notification is posted with no
                    // vibration or sound.
                    return;
                }

                //获取用于提示方式
                if (defaultHXSDKModel.getSettingMsgVibrate()) {
                    if (vibrator != null) {
                        // Pattern in milliseconds: wait 0, vibrate 180, pause 80, vibrate 120. A
                        // repeat index of -1 plays it once.
                        vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                    }
                }

                //获取声音设置提示
                if (defaultHXSDKModel.getSettingMsgSound()) {
                    // Only silent mode suppresses the sound; vibrate and normal ringer modes both
                    // go on to play it.
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    } else {
                        //正常模式正常提示
                        if (ringtone == null) {
                            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            ringtone = RingtoneManager.getRingtone(InitBusiness.mContext, notificationSound);
                        }
                        if (ringtone != null && !ringtone.isPlaying()) {
                            String vendor = Build.MANUFACTURER;

                            ringtone.play();
                            // on samsung devices, force stop the ringtone after 3 seconds
                            if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                                // Runs on a separate thread so the wait does not block message
                                // handling. Any exception, including interruption, is swallowed.
                                Thread ctlThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                            if (ringtone.isPlaying()) {
                                                ringtone.stop();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                };
                                ctlThread.start();
                            }
                        }
                    }
                }
            }

            if(nm != null){
                nm.notify(pushId, builder.build());
            }
        }
    }

    public static void resetPushNum() {
        pushNum = 0;
    }

    public void reset() {
        // InitBusiness.mContext must be set before calling, because the notification service is
        // looked up from it.
        NotificationManager notificationManager = (NotificationManager) InitBusiness.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(pushId);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores notifications from any other Observable. The argument must be a TIMMessage, or
        // the cast throws ClassCastException.
        if (o instanceof MessageEvent) {
            TIMMessage timMessage = (TIMMessage) arg;
            if (timMessage != null) {
                PushNotify(timMessage);
            }
        }
    }
}
