/*
 * Launch screen that shows a blank white view, sets up app-wide state, and decides which screen
 * comes next. onCreate loads the stored device id into sessionToken, registers a Firebase token
 * listener, applies the locale, creates the notification channel on Android O and later, empties
 * six cache folders, and starts CheckUpdateTask. routeToNextScreen first resubmits any PayPal
 * payments still stored in the local table. It then uses the auto-login flag, sessionToken and any
 * push payload to open the inbox link, run LoginCheckTask, or go to LoginActivity.
 */
package com.syralio.liveEasy.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.syralio.liveEasy.MyFirebaseMessagingService;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.club.food.object.PayPalClubPayment;

import java.io.File;
import java.util.ArrayList;

import unnamed.CheckUpdateTask;
import unnamed.ClubFoodOrderSubmitAuthorizeTask;
import unnamed.DeviceTokenSuccessListener;
import unnamed.FacilityBookingSubmitPaypalTask;
import unnamed.FirebaseLock;
import com.google.gson.Gson;
import java.util.Map;
import unnamed.LiveEasyUtil;
import unnamed.LoginCheckTask;
import unnamed.PaypalPaymentDao;
import unnamed.UiHelper;
import unnamed.Util;

public class StartActivity extends Base {

	/**
	 * Set from the device id in onCreate. routeToNextScreen treats a blank value as having no
	 * usable session.
	 */
	public String sessionToken;
	
	public void routeToNextScreen() {
		PaypalPaymentDao paypalPaymentDao = new PaypalPaymentDao(this, 3);
		UiHelper.newBuilder("cfpDao.getCount(): ").append(String.valueOf(paypalPaymentDao.countPayments())).toString();
		// All rows are copied into plain objects and the cursor is closed before any task starts,
		// so the tasks do not depend on the cursor.
		if (paypalPaymentDao.countPayments() > 0) {
			ArrayList<PayPalClubPayment> paypalList = new ArrayList<>();
			Cursor c = paypalPaymentDao.database.query("Paypal_Payment",null,null,null,null,null,null,null);
			while (c.moveToNext()) {
				PayPalClubPayment payment = new PayPalClubPayment();
					payment.setRef_id(c.getString(c.getColumnIndex("ref_id")));
					payment.setPayment_sid(c.getString(c.getColumnIndex("payment_sid")));
					payment.setPayment_aid(c.getString(c.getColumnIndex("payment_aid")));
					payment.setMember_id(c.getString(c.getColumnIndex("member_id")));
					payment.setType(c.getString(c.getColumnIndex("payment_type")));
					payment.setSiteCode(c.getString(c.getColumnIndex("site_code")));
					paypalList.add(payment);
			}
			c.close();
			
			for (PayPalClubPayment payment : paypalList) {
				// payment_type is stored as text and parsed here, so a non-numeric value would
				// throw NumberFormatException. Food orders are resubmitted with the member id and
				// ref id, and facility bookings with the ref id only. THREAD_POOL_EXECUTOR lets
				// several pending payments run in parallel instead of one after another.
				if (Integer.parseInt(payment.getType()) == PayPalClubPayment.TYPE_CLUB_FOOD_ORDERING) {
					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						new ClubFoodOrderSubmitAuthorizeTask(this, null, payment).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, payment.getMember_id(), payment.getRef_id());
					} 
				} else if (Integer.parseInt(payment.getType()) == PayPalClubPayment.TYPE_CLUB_FAC) {
					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						new FacilityBookingSubmitPaypalTask(this, null, payment).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, payment.getRef_id());
					} 
				}
			}
		}
		
		paypalPaymentDao.database.close();
		
		Uri data = getIntent().getData();	// get the deep link data
		
		String remoteString = getIntent().getStringExtra("remoteMessageData");
		// Gson returns null for a null string, so when there is no "remoteMessageData" extra,
		// remoteMessage is null and the push branch is skipped.
		Map<?, ?> remoteMessage = new Gson().fromJson(remoteString, Map.class);
		Uri notificationUri = Uri.parse("openliveeasy://inbox");
		
		System.out.println("StartActivity_remoteMessage: " + remoteMessage);
		// There are four outcomes. With auto-login, a token and a push payload, the inbox link
		// opens. With auto-login and a token but no push, LoginCheckTask checks the session and
		// receives any deep link. With auto-login but a blank token, the flag is cleared and
		// LoginActivity opens. Without auto-login, LoginActivity opens. Each path to LoginActivity
		// passes the deep link along.
		if (LiveEasyUtil.isAutoLogin(context)) {
			if (!Util.isBlank(sessionToken)) {
				Intent i ;
				if (remoteMessage != null) {
					i = new Intent(Intent.ACTION_VIEW, notificationUri);
					startActivity(i);
					finish();
				} else {
					new LoginCheckTask(context, true, data).execute();		// check the session token valid or not
				}
			} else {			
				LiveEasyUtil.setAutoLogin(context, false);
				
				Intent intent = new Intent(context, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (data != null) {
					intent.setData(data);
				}
				startActivity(intent);
				finish();
			}
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (data != null) {
				UiHelper.newBuilder("data.getHost(): ").append(data.getHost()).toString();
				intent.setData(data);
			}
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideHeader = true;
		
		super.onCreate(savedInstanceState);
		sessionToken = LiveEasyUtil.getDeviceId(context);
		
		ImageView iv = new ImageView(this.context);
		iv.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(iv, params);
		
		// The lock only covers registering the listener. DeviceTokenSuccessListener runs later,
		// when Firebase delivers the token.
		synchronized (FirebaseLock.class) {
			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnSuccessListener(new DeviceTokenSuccessListener(this.context));
		}
		
		LiveEasyUtil.updateLocale(StartActivity.this);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(
					Context.NOTIFICATION_SERVICE);
			NotificationChannel mChannel = mNotificationManager
					.getNotificationChannel("live_easy_channel_id");
			// The channel is created only when missing. Creating it again with the same id would
			// not change the settings of a channel that already exists.
			if (mChannel == null) {
				CharSequence name = getString(R.string.app_name);
				mChannel = new NotificationChannel("live_easy_channel_id", name,
						NotificationManager.IMPORTANCE_HIGH);
				mChannel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
				mChannel.setLightColor(Color.RED);
				mChannel.enableLights(true);
				mChannel.setVibrationPattern(new long[]{1000});
				mChannel.setShowBadge(true);
				mNotificationManager.createNotificationChannel(mChannel);
			}
		}
		// remove all cached files
		File imageCacheDir = LiveEasyUtil.getFoodImageCacheDir(context);
		if (imageCacheDir.exists()) {
			File[] files = imageCacheDir.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					f.delete();
				}
			}
		}
		File iconCacheDir = LiveEasyUtil.getIconCacheDir(context);
		if (iconCacheDir.exists()) {
			File[] files = iconCacheDir.listFiles();
			
			if (files != null && files.length > 0) {
				for(File f : files) {
					f.delete();
				}
			}
		}
		
		File beanCacheDir = new File(context.getCacheDir() + "/ch_thumbnail");
		if (beanCacheDir.exists()) {
			File[] files = beanCacheDir.listFiles();
			
			if (files != null && files.length > 0) {
				for(File f : files) {
					f.delete();
				}
			}
		}
		
		File floorPlanCacheDir = LiveEasyUtil.getFloorPlanCacheDir(context);
		if (floorPlanCacheDir.exists()) {
			File[] files = floorPlanCacheDir.listFiles();
			
			if (files != null && files.length > 0) {
				for(File f : files) {
					f.delete();
				}
			}
		}
		
		File bannerCacheDir = LiveEasyUtil.getBannerCacheDir(context);
		if (bannerCacheDir.exists()) {
			File[] files = bannerCacheDir.listFiles();
			
			if (files != null && files.length > 0) {
				for(File f : files) {
					f.delete();
				}
			}
		}
		
		File detailCacheDir = new File(context.getCacheDir() + "/ch_detail");
		if (detailCacheDir.exists()) {
			File[] files = detailCacheDir.listFiles();
			
			if (files != null && files.length > 0) {
				for(File f : files) {
					f.delete();
				}
			}
		}
		
        // The update check starts only after all the cache cleanup above has finished on this
        // thread.
        new CheckUpdateTask(this).execute();
	}

	@Override
	public void reloadLang() {
		
	}
}
