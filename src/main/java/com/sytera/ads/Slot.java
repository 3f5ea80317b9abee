/*
 * One ad slot as parsed from the JSON, which saves its updateTime under the preference key slotid
 * + "updateTime" and compares the stored value against it.
 */
package com.sytera.ads;

import com.badlogic.gdx.Preferences;

public class Slot {
	public String slotid, imgurl, adurl;
	public double x, y;
	public boolean hd, active;
	public long updateTime;

	public void save(Preferences prefs){
		prefs.putLong(slotid+"updateTime", updateTime);
	}
	public boolean needToUpdate(Preferences prefs){
		long lastUpdate = prefs.getLong(slotid+"updateTime", 0);
		return lastUpdate<updateTime;
	}
}
