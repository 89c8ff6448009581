/*
 * Stores and reads single settings as rows of the SETTINGS table, each keyed by UKEY and holding
 * its value in the integer, string or boolean column. Every public method opens the writable
 * database through the shared helper when the flag says it is closed. It then runs one insert,
 * update, delete or query and closes the helper in its finally block, so no connection is held
 * between calls. The helper, database handle and open flag are static, so all instances share
 * them.
 */
package evratec.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Datasource {

	/**
	 * Shared by every instance; open sets it and close clears it, and the methods check it to
	 * decide whether to open or close.
	 */
	private static boolean isOpen;
	private static DB dbHelper;
	private static SQLiteDatabase database;
	private static String[] allColumns = { "SNO", "UKEY", "VALUE_INT", "VALUE_STR", "VALUE_BOOL"};

	/**
	 * Each construction replaces the static helper, so later calls from any instance use the
	 * helper made here.
	 */
	public Datasource(Context context) {
		dbHelper = new DB(context);
	}

	private void open() {
		database = dbHelper.getWritableDatabase();
		isOpen = true;
	}

	private void close() {
		dbHelper.close();
		isOpen = false;
	}

	/**
	 * Inserts a new row without looking for an existing one, so calling it twice with the same key
	 * leaves two rows; the flag is stored as 1 or 0.
	 */
	public void insertData(String key, String s_word, Boolean onoff) {

		ContentValues values = new ContentValues();

		try {
			if (!isOpen())
				open();

			values.put("UKEY", key);
			values.put("VALUE_STR",s_word);
			if(onoff)
			values.put("VALUE_BOOL",1);
			else
			values.put("VALUE_BOOL",0);
			
			database.insert("SETTINGS", null, values);

		} catch (Exception e) {
			Log.e("SPECIAL WORD INSERTION ERROR.", e.getMessage());
		} finally {
			values.clear();
			if (isOpen()) {
				close();
			}
		}
	}
	
	public void insertData(String key, String emergencyNumber) {

		ContentValues values = new ContentValues();

		try {
			if (!isOpen())
				open();

			values.put("UKEY", key);
			values.put("VALUE_STR",emergencyNumber);		
			database.insert("SETTINGS", null, values);

		} catch (Exception e) {
			Log.e("EMERGENCY NUMBER INSERTION ERROR.", e.getMessage());
		} finally {
			values.clear();
			if (isOpen()) {
				close();
			}
		}
	}
	
	public void insertData(String key, Integer i) {

		ContentValues values = new ContentValues();

		try {
			if (!isOpen())
				open();

			values.put("UKEY", key);
			values.put("VALUE_INT", i);
			database.insert("SETTINGS", null, values);

		} catch (Exception e) {
			Log.e("VALUE INSERTION ERROR.", e.getMessage());
		} finally {
			values.clear();
			if (isOpen()) {
				close();
			}
		}
	}

	public void insertData(String key, Boolean state) {

		ContentValues values = new ContentValues();

		try {
			if (!isOpen())
				open();

			values.put("UKEY", key);
			if(state)
				values.put("VALUE_BOOL", 1);
				else
				values.put("VALUE_BOOL", 0);
			database.insert("SETTINGS", null, values);

		} catch (Exception e) {
			Log.e("BOOLEAN VALUE INSERTION ERROR.", e.getMessage());
		} finally {
			values.clear();
			if (isOpen()) {
				close();
			}
		}
	}
	
	
	/**
	 * Stores all three values in one row; c_bool is written as given, and getDataBool later counts
	 * only the value 1 as true.
	 */
	public void insertAllData(String key, Integer i, String s_word, Integer c_bool) {

		ContentValues values = new ContentValues();

		try {
			if (!isOpen())
				open();

			values.put("UKEY", key);
			values.put("VALUE_INT", i);
			values.put("VALUE_STR", s_word);
			values.put("VALUE_BOOL", c_bool);
			database.insert("SETTINGS", null, values);

		} catch (Exception e) {
			Log.e("ALL DATA INSERTION ERROR.", e.getMessage());
		} finally {
			values.clear();
			if (isOpen()) {
				close();
			}
		}
	}

	/**
	 * Changes every row whose UKEY matches; if none exists nothing is written, so a setting must
	 * be inserted before it can be updated.
	 */
	public void updateData(String key, String s_word, Boolean onoff) {

		ContentValues values = new ContentValues();

		try {
			if (!isOpen())
				open();

			values.put("VALUE_STR", s_word);
			if(onoff)
			values.put("VALUE_BOOL",1);
			else
			values.put("VALUE_BOOL",0);
			database.update("SETTINGS",  values,  "UKEY = ?", new String[] { key });

		} catch (Exception e) {
			Log.e("SPECIAL WORD UPDATION ERROR.", e.getMessage());
		} finally {
			values.clear();
			if (isOpen()) {
				close();
			}
		}
	}
	
	public void updateData(String key, String emergencyNo) {

		ContentValues values = new ContentValues();

		try {
			if (!isOpen())
				open();

			values.put("VALUE_STR", emergencyNo);
			database.update("SETTINGS",  values,  "UKEY = ?", new String[] { key });

		} catch (Exception e) {
			Log.e("EMERGENCY NO UPDATION ERROR.", e.getMessage());
		} finally {
			values.clear();
			if (isOpen()) {
				close();
			}
		}
	}
	
	
	public void updateData(String key, Integer i) {

		ContentValues values = new ContentValues();

		try {
			if (!isOpen())
				open();

			// Rewrites UKEY with the same key the where clause matches, so the key itself does not
			// change.
			values.put("UKEY", key);
			values.put("VALUE_INT", i);
			database.update("SETTINGS",  values,  "UKEY = ?", new String[] { key });

		} catch (Exception e) {
			Log.e("VALUE UPDATION ERROR.", e.getMessage());
		} finally {
			values.clear();
			if (isOpen()) {
				close();
			}
		}
	}


	public void updateData(String key, Boolean state) {

		ContentValues values = new ContentValues();

		try {
			if (!isOpen())
				open();

			values.put("UKEY", key);
				if(state)
					values.put("VALUE_BOOL", 1);
					else
					values.put("VALUE_BOOL", 0);
			database.update("SETTINGS",  values,  "UKEY = ?", new String[] { key });

		} catch (Exception e) {
			Log.e("BOOLEAN VALUE UPDATION ERROR.", e.getMessage());
		} finally {
			values.clear();
			if (isOpen()) {
				close();
			}
		}
	}

	/**
	 * Removes every row with this key; a missing key deletes nothing.
	 */
	public void deleteData(String key) {

		try {
			if (!isOpen())
				open();

			database.delete("SETTINGS",  "UKEY = ?", new String[] { key });

		} catch (Exception e) {
			Log.e("VALUE DELETION ERROR.", e.getMessage());
		} finally {
			if (isOpen()) {
				close();
			}
		}
	}
	
	
	public String getDataStr(String key) {
		Cursor c = null;
		try {
			if (!isOpen())
				open();
			
			c = database.query("SETTINGS", allColumns, "UKEY = ?", new String[] { key }, null, null, null);				
			c.moveToFirst();	
		} catch (Exception e) {
			Log.e("STRING VALUE READING ERROR.", e.getMessage());
		} finally {
			if (isOpen()) {
				close();
			}
		}

		// c stays null only when the open or query threw, and then the empty string is returned;
		// the finally closes the cursor after the value is read.
		if(c!=null)
		try { return c.getString(c.getColumnIndex("VALUE_STR")); } finally { c.close(); }
		else
		return "";
	}
	
	
	public Integer getDataInt(String key) {
		Cursor c = null;
		try {
			if (!isOpen())
				open();
			
			c = database.query("SETTINGS", allColumns, "UKEY = ?", new String[] { key }, null, null, null);				
			c.moveToFirst();	
		} catch (Exception e) {
			Log.e("INTEGER VALUE READING ERROR.", e.getMessage());
		} finally {
			if (isOpen()) {
				close();
			}
		}

		// Falls back to 0 when the query failed, which callers cannot tell apart from a stored 0.
		if(c!=null)
		try { return c.getInt(c.getColumnIndex("VALUE_INT")); } finally { c.close(); }
		else
		return 0;
	}
	
	public Boolean getDataBool(String key) {
		Cursor c = null;
		try {
			if (!isOpen())
				open();
			
			c = database.query("SETTINGS", allColumns, "UKEY = ?", new String[] { key }, null, null, null);				
			c.moveToFirst();	
		} catch (Exception e) {
			Log.e("BOOLEAN VALUE READING ERROR.", e.getMessage());
		} finally {
			if (isOpen()) {
				close();
			}
		}

		if(c!=null)
		try {
		// For example, updateData("X", true) stores 1, so this returns true; a value of 2 written
		// through insertAllData would return false.
		if(c.getInt(c.getColumnIndex("VALUE_BOOL"))==1)
		return true;
		else
		return false;
		} finally { c.close(); }
		else
			return false;
	}

	
	/**
	 * Returns the cursor over all rows, already moved to the first one, or null if the query
	 * threw; the caller owns the cursor and must close it.
	 */
	public Cursor getAllRows() {
		Cursor c = null;
		
		try {			
			if (!isOpen())
				open();
					
			c = database.query(false, "SETTINGS", allColumns, null, null, null, null, null, null);
			c.moveToFirst();
			

		} catch (Exception e) {
			Log.e("GET ALL VALUE READING ERROR.", e.getMessage());
		} finally {
			if (isOpen()) {
				close();
			}
		}
		
		if (c != null)
			return c;
		else
			return null;

	}

	/**
	 * Reports the shared flag rather than asking the database, so it is only as accurate as the
	 * open and close calls that set it.
	 */
	private Boolean isOpen() {
		return isOpen;
	}

}
