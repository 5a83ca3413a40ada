/*
 * Shows a system notification for a task whose reminder is due. The constructor resolves the
 * application context, the notification light colour and the NotificationManager once.
 * displayReminderNotification then marks the task as sent, builds a tap intent that reopens
 * MainActivity_ for that task, and posts a notification keyed by the task id.
 */
package com.vw.mirrorlink.office;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.vw.mirrorlink.office.controller.MainActivity_;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;

/**
 * An instance of this class handles the process to display reminder
 * notifications on if Tasks have Alarms to be triggered.
 */
public class ReminderNotifier {

    private final Context mContext;

    private final NotificationManager mNotifier;

    private final int mNotificationLightColor;


    public ReminderNotifier(Context pContext) {
        // Keeping only the application context means an activity passed in here is not retained.
        mContext = pContext.getApplicationContext();
        mNotificationLightColor = mContext.getResources().getColor(R.color.bright_green);
        mNotifier = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void displayReminderNotification(Task task) {
        task.setNotificationStatus(TaskStore.TaskNotificationStatus.SENT);

        Intent bringUpController = new Intent(mContext, MainActivity_.class);
        bringUpController.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The per-task URI makes each task's PendingIntent distinct, so FLAG_UPDATE_CURRENT for
        // one task does not overwrite another task's reminderTaskId extra.
        bringUpController.setData(Uri.parse("com.vw.mirrorlink.office:" + task.getId()));
        bringUpController.putExtra("reminderTaskId", task.getId());

        PendingIntent pendingControllerIntent = PendingIntent.getActivity(mContext, 0, bringUpController, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(mContext)
                .setContentTitle(mContext.getString(R.string.MESSAGE_Info_Popup_LB_AlarmInfo_DueDateReached_Content, task.getLabel()))
                .setContentText(mContext.getString(R.string.MESSAGE_Info_Popup_LB_AlarmInfo_DueDateReached_Content, task.getLabel()))
                .setContentIntent(pendingControllerIntent)
                .setSmallIcon(R.drawable.icon_offboard_reminder_normal)
        .setLights(mNotificationLightColor, 1000, 2000)
        .setVibrate(new long[] { 0, 100 })
        .setAutoCancel(true)
        .build();
        // Adds the default sound on top of the explicit lights (1 s on, 2 s off) and the 100 ms
        // vibration.
        notification.defaults |= Notification.DEFAULT_SOUND;

        // The notification id is the hash of the task id, so a repeated reminder for the same task
        // replaces the earlier notification; a Long id of 42 gives notification id 42.
        mNotifier.notify(task.getId().hashCode(), notification);


    }
}
