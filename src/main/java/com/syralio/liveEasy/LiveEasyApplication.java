/*
 * Keeps the running Application and its FirebaseAnalytics instance in static fields that are set
 * in onCreate; both stay null until onCreate runs.
 */
package com.syralio.liveEasy;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

public class LiveEasyApplication extends Application {

	public static LiveEasyApplication instance;
	public static FirebaseAnalytics firebaseAnalytics;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		firebaseAnalytics = FirebaseAnalytics.getInstance(instance);
	}

}
