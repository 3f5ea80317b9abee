/*
 * Wraps one Google Analytics tracker, created in the constructor for the given property id, and
 * sends all event and screen-view hits through it. applicationStart reads a first-launch flag and
 * sets it to false. It then reports an "app opened" event carrying the old flag value. Only on
 * that first launch does it also report the device locale's country.
 */
package com.sytera.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AndroidGoogleAnalyitics {

	private GoogleAnalytics m_Analytics;
	private Tracker m_Tracker;
	private Activity m_Activity;
	
	public AndroidGoogleAnalyitics(Activity activity, Context activityContext, String GA_Property_Id){
		m_Analytics = GoogleAnalytics.getInstance(activity);
		
		m_Tracker = m_Analytics.newTracker(GA_Property_Id);
		
		m_Activity = activity;
	}
	
	public void applicationStart(){
		try {
			// The flag lives in this activity's own, private preferences file.
			SharedPreferences settings = m_Activity.getPreferences(Context.MODE_PRIVATE);
			boolean firstTime = settings.getBoolean("firstTime", true);
			SharedPreferences.Editor edit = settings.edit();
			edit.putBoolean("firstTime", false);
			edit.commit();
			
			// firstTime was read before the commit above, so it still holds the old value: true
			// only on the launch that first writes the flag.
			trackEvent("app action", "app opened", "is first time: "+firstTime, 0l);
			if (firstTime){
				sendCountryOpenedIn();
			}
		} catch (Exception e) {
			
		}
	}
	
	public void sendCountryOpenedIn(){
		String country = m_Activity.getResources().getConfiguration().locale.getCountry();
		trackEvent("app action", "user Country", country, 0l);
	}
	
	public void applicationStop(){
		trackEvent("app action", "app stopped", "app stopped", 0l);
	}
	
	public void dispatchEvents(){
	}
	
	public void sendScreenView(String screenName){
		m_Tracker.setScreenName(screenName);
		m_Tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	/**
	 * Every caller in this class passes 0 as value.
	 */
	public void trackEvent(String category, String action, String label, long value){
		m_Tracker.send(new HitBuilders.EventBuilder()
		.setCategory(category)
		.setAction(action)
		.setLabel(label)
		.setValue(value)
		.build());		
	}
}
