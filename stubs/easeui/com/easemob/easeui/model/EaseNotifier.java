// Stand-in for EaseUI's notifier (EaseUI 2.x source module, not served): shows a status-bar
// notification for new chat messages, worded and aimed by the app's provider.
package com.easemob.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseNotifier {

    private static final String CHANNEL_ID = "chat";
    private static final int NOTIFY_ID = 341;

    private final Context mAppContext;
    private EaseNotificationInfoProvider mInfoProvider;

    public EaseNotifier(Context appContext) {
        mAppContext = appContext;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        mInfoProvider = provider;
    }

    public void onNewMsg(EMMessage message) {
        List<EMMessage> messages = new ArrayList<>();
        messages.add(message);
        onNewMesg(messages);
    }

    /** One notification for the newest of the messages whose group may notify. */
    public synchronized void onNewMesg(List<EMMessage> messages) {
        EMMessage last = null;
        Set<String> fromUsers = new HashSet<>();
        int count = 0;
        for (EMMessage message : messages) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat && mInfoProvider != null
                    && !mInfoProvider.shouldNotify(message.getTo())) {
                continue;
            }
            last = message;
            fromUsers.add(message.getFrom());
            count++;
        }
        if (last == null) {
            return;
        }
        String ticker = mInfoProvider == null ? null : mInfoProvider.getDisplayedText(last);
        if (ticker == null) {
            ticker = last.getFrom() + ": " + EaseCommonUtils.getMessageDigest(last, mAppContext);
        }
        String title = mInfoProvider == null ? null : mInfoProvider.getTitle(last);
        if (title == null) {
            title = mAppContext.getApplicationInfo().loadLabel(mAppContext.getPackageManager()).toString();
        }
        String text = mInfoProvider == null ? null : mInfoProvider.getLatestText(last, fromUsers.size(), count);
        int icon = mInfoProvider == null ? 0 : mInfoProvider.getSmallIcon(last);
        Intent intent = mInfoProvider == null ? null : mInfoProvider.getLaunchIntent(last);

        NotificationManager manager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mAppContext, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : mAppContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(text != null ? text : ticker)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(mAppContext, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // This stub only posts the notification, whereas EaseUI's notifier also vibrates and plays
        // a tone for new messages.
        manager.notify(NOTIFY_ID, builder.build());
    }

    public interface EaseNotificationInfoProvider {
        /** The status-bar ticker of a message. */
        String getDisplayedText(EMMessage message);

        /** The notification text for messageNum messages from fromUsersNum users; null keeps the ticker. */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);

        /** False when messages of this group are not notified. */
        boolean shouldNotify(String groupId);
    }
}
