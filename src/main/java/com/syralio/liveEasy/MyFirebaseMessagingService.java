/*
 * Handles Firebase Cloud Messaging for the app. For each message that carries data, it saves the
 * key_1 and click_action values in the private "pref" preferences. Unless the sender is
 * google.com/iid or the title is blank, it then posts a high-priority notification whose tap opens
 * StartActivity, with the whole data map as JSON and both values as extras. Static helpers read or
 * remove the saved entries, and each new registration token is passed to FirebaseLock.saveToken.
 */
package com.syralio.liveEasy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syralio.liveEasy.activity.StartActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import unnamed.FirebaseLock;
import com.google.gson.Gson;
import unnamed.Util;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		// A message with an empty data map is ignored: nothing is saved and no notification is
		// posted.
		if (remoteMessage.getData().size() > 0) {
			System.out.println("Message data payload: " + remoteMessage.getData());

			String firebaseMessageFrom = remoteMessage.getFrom();

			Date date       = new Date();
			SimpleDateFormat simpleDateFormat =
					new SimpleDateFormat("ddHHmmss", Locale.TRADITIONAL_CHINESE);
			// ddHHmmss gives a day-and-time number; for example, the 15th at 09:30:45 gives
			// 15093045, and the largest value, 31235959, fits in an int.
			int dayTimeId = Integer.parseInt(simpleDateFormat.format(date));

			Random random = new Random();
			int randomId  = Math.abs(random.nextInt());

			// The random part makes ids differ even for messages in the same second, so a new
			// notification rarely takes the id of one already shown.
			int notificationId = randomId + dayTimeId;

			// Any key missing from the data map yields null here.
			String firebaseMessageTitle = remoteMessage.getData().get("title");
			String firebaseMessageText  = remoteMessage.getData().get("message");
			String firebaseMessageBody  = remoteMessage.getData().get("body");
			String firebaseMessageClick = remoteMessage.getData().get("click_action");
			String firebaseMessageKey   = remoteMessage.getData().get("key_1");

			System.out.println("title: " + firebaseMessageTitle);
			System.out.println("message: " + firebaseMessageText);
			System.out.println("body: " + firebaseMessageBody);
			System.out.println("click_action: " + firebaseMessageClick);
			System.out.println("key_1: " + firebaseMessageKey);

			SharedPreferences p = getApplicationContext().
					getSharedPreferences("pref", MODE_PRIVATE);
			SharedPreferences.Editor e = p.edit();
			// These values are saved before the title check, so a message that posts no
			// notification still replaces them; a null value removes the key, and commit writes
			// before returning.
			e.putString("key_1", firebaseMessageKey);
			e.commit();

			System.out.println("firebase_key: " + firebaseMessageKey);

			p = getApplicationContext().
					getSharedPreferences("pref", MODE_PRIVATE);
			e = p.edit();
			e.putString("click_action", firebaseMessageClick);
			e.commit();

			System.out.println("firebase_click_action: " + firebaseMessageClick);

			// no notification for instance ID messages or messages without a title
			if ( "google.com/iid".equals(firebaseMessageFrom) || Util.isBlank(firebaseMessageTitle) )
				return;

			// Gson turns the whole data map into one JSON string, so StartActivity receives every
			// field.
			String remoteMessageData = new Gson().toJson(remoteMessage.getData());

			Intent intent = new Intent(getApplicationContext(), StartActivity.class);

			// NEW_TASK is needed to start an activity from a service context; SINGLE_TOP reuses a
			// StartActivity already on top instead of creating another.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			intent.putExtra("remoteMessageData", remoteMessageData);
			System.out.println("firebase_remoteMessage: " + remoteMessageData);

			intent.putExtra("clickTag", firebaseMessageClick);
			intent.putExtra("keyTag", firebaseMessageKey);

			// Every notification uses request code 1, so FLAG_UPDATE_CURRENT replaces the extras
			// of that one PendingIntent with this message's; an earlier notification still on
			// screen then opens with the newest data.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 1, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder mNotiBuilder = new Notification.Builder(getApplicationContext());

			// The title is both the collapsed text and the expanded big text; no content title is
			// set.
			mNotiBuilder.setContentIntent(pendingIntent)
					.setStyle(new Notification.BigTextStyle().bigText( ( !Util.isBlank(firebaseMessageTitle) ?
							firebaseMessageTitle: "" ) ) )
					.setContentText(( Util.isBlank(firebaseMessageTitle) ? "" : firebaseMessageTitle ))
					.setAutoCancel(true)
					.setDefaults(
							Notification.DEFAULT_ALL);

			// setChannelId exists only from Android 8.0, so older versions skip the call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mNotiBuilder.setChannelId("live_easy_channel_id");
			}

			// setColor, setVisibility and setCategory were added in API 21, which is why they sit
			// behind this check.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
				mNotiBuilder.setColor(0);
				mNotiBuilder.setSmallIcon(R.drawable.app_icon_32x32);
				mNotiBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
				mNotiBuilder.setPriority(Notification.PRIORITY_HIGH);
				mNotiBuilder.setCategory(Notification.CATEGORY_MESSAGE);
			}

			NotificationManager mNotiMgr =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mNotiBuilder.setChannelId("live_easy_channel_id");
			}

			mNotiMgr.notify(notificationId, mNotiBuilder.build());

		}

	}
	
	/**
	 * The property id a notification stored under key_1, or "" when none is stored.
	 */
	public static String getPropertyId(Context context) {
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

		return pref.getString("key_1", "");
	}

	/**
	 * A null context does nothing. apply writes in the background, while removeEntry below
	 * blocks until written.
	 */
	public static void removeValue(Context context, String key) {
		if (context != null) {
			SharedPreferences prefs =
					context.getSharedPreferences("pref", Context.MODE_PRIVATE);

			if (prefs != null) {
				prefs.edit().remove(key).apply();
			}
		}
	}

	public static void removeEntry(Context context, String key) {
		if (context != null) {
			SharedPreferences prefs =
					context.getSharedPreferences("pref", Context.MODE_PRIVATE);

			if (prefs != null) {
				prefs.edit().remove(key).commit();
			}
		}
	}

	/**
	 * Runs when the messaging token is created or replaced, and passes the token to
	 * FirebaseLock.saveToken.
	 */
	@Override
	public void onNewToken(String token) {
		System.out.println("onNewToken");

		FirebaseLock.saveToken(this, token);

	}
}
