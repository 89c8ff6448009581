/*
 * Reads and writes typed settings in the app-private shared preferences file named SETTINGS, which
 * is separate from the SQLite table of the same name.
 */
package evratec.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedSettings {

private SharedPreferences settings;
private SharedPreferences.Editor editor;

	public SharedSettings(Context context) {
		settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE); 
	}
		
	public void setSettings(String setName, String value){
		// Each call takes a fresh editor; apply updates the in-memory values at once and writes to
		// disk in the background.
		editor = settings.edit();
		editor.putString(setName, value);
		editor.apply();
	}
	
	public void setSettings(String setName, Integer value){
		editor = settings.edit();
		editor.putInt(setName, value);
		editor.apply();
	}
	
	public void setSettings(String setName, Boolean value){
		editor = settings.edit();
		editor.putBoolean(setName, value);
		editor.apply();
	}
	
	/**
	 * The getters return defaultValue when the key is absent; reading a key stored under a
	 * different type throws ClassCastException.
	 */
	public String getStr(String setName, String defaultValue){
		return settings.getString(setName, defaultValue);	
	}
	
	public Integer getInt(String setName, Integer defaultValue){
		return settings.getInt(setName, defaultValue);
	}
	
	public Boolean getBool(String setName, Boolean defaultValue){
		return settings.getBoolean(setName, defaultValue);
	}
}
