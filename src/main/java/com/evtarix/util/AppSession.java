/*
 * Keeps two names and two image strings in the app's default shared preferences, each under its
 * own key. getInstance lazily creates and then reuses one static instance; setters commit each
 * value synchronously, and getters return an empty string for a key never set.
 */
package com.evtarix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSession {
	private SharedPreferences prefs;
	private static AppSession session;
	
	public static AppSession getInstance(Context cntx)
	{
		// Later calls reuse the first instance, so their Context is ignored.
		if(session==null)
			session = new AppSession(cntx);
		return session;
	}
	
	public AppSession(Context cntx) {
		 prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
	}
	
	public void setlovername(String lovername)
	{
		// commit() writes before returning, blocking the calling thread.
		prefs.edit().putString("lovername", lovername).commit();
	}
	public String getlovername()
	{
		return prefs.getString("lovername", "");
	}
	public void setyourname(String yourname)
	{
		prefs.edit().putString("yourname", yourname).commit();
	}
	public String getyourname()
	{
		return prefs.getString("yourname", "");
	}
	
	public void setloverimage(String loverimage)
	{
		prefs.edit().putString("loverimage", loverimage).commit();
	}
	public String getloverimage()
	{
		return prefs.getString("loverimage", "");
	}
	public void setyourimage(String yourimage)
	{
		prefs.edit().putString("yourimage", yourimage).commit();
	}
	public String getyourimage()
	{
		return prefs.getString("yourimage", "");
	}
}
