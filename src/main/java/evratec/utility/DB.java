/*
 * Defines the SQLite database stp_db at version 1 with one SETTINGS table, where each row pairs a
 * UKEY with an integer, string or boolean value column.
 */
package evratec.utility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper {

	static final String VERITABANI = "stp_db", TABLO = "SETTINGS";
	private static final int SURUM = 1;

	private static final String CREATE_SQL =
			"CREATE TABLE " + TABLO + " ("+
					"SNO INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"UKEY VARCHAR NOT NULL, " +
					"VALUE_INT INTEGER, " +
					"VALUE_STR VARCHAR, " +
					"VALUE_BOOL BOOL" +
					");";

	public DB(Context context) {
		super(context, VERITABANI, null, SURUM);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and rebuilds it empty, so every stored setting is lost on a
		// version change.
		db.execSQL("DROP TABLE IF EXISTS " + TABLO);
		onCreate(db);
	}

}
