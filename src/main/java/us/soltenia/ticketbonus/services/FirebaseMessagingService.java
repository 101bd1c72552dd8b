/*
 * Receives Firebase push messages and acts on them only while a user is logged in to the App. A
 * data payload can set the launcher badge count through Utility. A notification part becomes a
 * local notification whose tap opens LoginActivity. The two parts are handled independently, so
 * one message may update the badge, show a notification, do both or do neither.
 */
package us.soltenia.ticketbonus.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.activity.LoginActivity;
import us.soltenia.ticketbonus.utilities.Utility;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService{

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A message that arrives while no user is logged in is dropped whole, with no badge change
        // and no notification.
        if(isLoggedIn()) {

            if (remoteMessage.getData().size() > 0) {
                // A payload whose "badge" is missing or not numeric leaves the badge as it is.
                try {
                    int payload_badge = Integer.parseInt(remoteMessage.getData().get("badge"));
                    Utility.setBadgeIconCount(getApplicationContext(),payload_badge);
                } catch (NumberFormatException e) {
                }
            }

            // Only the body is used, and the title shown is always the app name from resources.
            if (remoteMessage.getNotification() != null)
                showNotification(remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Logged in means the App holds a user with a non-empty id.
     */
    public boolean isLoggedIn() {

        // The cast assumes that the running Application is an App, and it throws
        // ClassCastException otherwise.
        App application = ((App) getApplication());

        return (application.getCurrentUser() != null
                && application.getCurrentUser().getId() != null
                && !application.getCurrentUser().getId().isEmpty());
    }

    private void showNotification(String body) {

        Intent intent = new Intent(this,LoginActivity.class);
        // If LoginActivity is already in the task, the activities above it are closed and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        this,
                        0 ,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT
                );

        Uri sound_uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String app_name = (String)getResources().getText(R.string.app_name);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.app_logo)
                        .setContentTitle(app_name)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(sound_uri)
                        .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the one still shown, so notifications
        // do not stack.
        manager.notify(0, builder.build());
    }
}
