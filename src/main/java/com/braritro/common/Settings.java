/*
 * Wraps one private SharedPreferences file named Pref in static getters and setters. Init must get
 * a Context before any access. Until then, reads return an empty string or -1, and writes are
 * dropped, each with an error log.
 */
package com.braritro.common;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings
{
	public static SharedPreferences Preference = null;

	public static void Init(Context AppContext)
	{
		Preference = AppContext.getSharedPreferences("Pref", Context.MODE_PRIVATE);
	}

	public static String GetDataString(String Key)
	{
		if (Preference == null) {
			Utils.Log("GetDataString("+ Key +") error case preference is null", true);
			return "";
		}
		// A missing key also gives an empty string, so it looks the same as a stored empty value.
		return Preference.getString(Key, "");
	}

	public static int GetDataInt(String Key)
	{
		int Result = -1;
		if (Preference == null) {
			Utils.Log("GetDataInt("+ Key +") error case preference is null", true);
		} else {
			// -1 is also the default for a missing key, so a stored -1 looks the same as an absent
			// key.
			Result = Preference.getInt(Key, -1);
		}
		return Result;
	}

	public static void SetDataString(String Key, String Value)
	{
		if (Preference == null) {
			Utils.Log("SetDataString("+ Key +") error case preference is null", true);
		} else {
			SharedPreferences.Editor Edit = Preference.edit();
			Edit.putString(Key, Value);
			// commit writes at once on the calling thread; its boolean result is ignored.
			Edit.commit();
		}
	}

	public static void SetDataInt(String Key, int Value)
	{
		if (Preference == null) {
			Utils.Log("SetDataInt("+ Key +") error case preference is null", true);
		} else {
			SharedPreferences.Editor Edit = Preference.edit();
			Edit.putInt(Key, Value);
			Edit.commit();
		}
	}
}
