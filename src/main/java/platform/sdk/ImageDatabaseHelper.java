/*
 * Defines the SQLite schema for the image cache table and creates it the first time the database
 * is opened. Every column except the autoincrement id is text not null, so an insert with any null
 * value fails. The column order matches the indexes that ImageCacheManager reads through queryAll.
 */
package platform.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class ImageDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "image_database_3";
	private static final String DATABASE_TABLE = "image_3";
	/**
	 * SQLiteOpenHelper calls onUpgrade when this number is higher than the stored database
	 * version.
	 */
	private static final int DATABASE_VERSION = 3;

	private static final String DATABASE_CREATE =
		"create table " + DATABASE_TABLE + " ("
		+ ImagePathUrlTable.KEY_ROWID + " integer primary key autoincrement, " 
		+ ImagePathUrlTable.IMAGE_COUNTER + " text not null, "
		+ ImagePathUrlTable.IMAGE_URL + " text not null, "
		+ ImagePathUrlTable.IMAGE_PATH + " text not null, "
		+ ImagePathUrlTable.IMAGE_CREATED_TIME + " text not null, "
		+ ImagePathUrlTable.IMAGE_SIZE + " text not null, "
		+ ImagePathUrlTable.IMAGE_HEIGHT + " text not null, "
		+ ImagePathUrlTable.IMAGE_CLICK + " text not null, "
		+ ImagePathUrlTable.IMAGE_LOG + " text not null, "
		+ ImagePathUrlTable.IMAGE_TYPE + " text not null, "
		+ ImagePathUrlTable.IMAGE_BANNERID + " text not null, "
		+ ImagePathUrlTable.IMAGE_ZONEID + " text not null, "
		+ ImagePathUrlTable.IMAGE_TRACKURL + " text not null"
		+ ");";

	ImageDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs a warning; the existing table and its rows are left as they are.
		Log.w(ImagePathUrlTable.class.getSimpleName(), "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
	}

}
