/*
 * Defines the on-disk store for the runtime configuration: one SQLite table with an autoincrement
 * _id and eighteen text columns, each declared not null, whose names are exposed as constants so
 * RuntimeConfigTable builds its inserts, updates and queries from them. SQLiteOpenHelper calls
 * onCreate when the database file does not yet exist and onUpgrade when the file holds a version
 * below 3.
 */
package platform.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * This class abstracts the database that's holding the variables
 * required for this SDK
 */
final class RuntimeConfigDbHelper extends SQLiteOpenHelper
{
	private static final String TAG = "RunTimeConfParamsTable";

	public static final String RUNTIMECONFPARAMS_TABLE = "runtimeconfig_3";

	public static final String KEY_ROWID = "_id";

	/**
	 * Each name is both the SQL column in the create statement and the ContentValues key used by
	 * RuntimeConfigTable, so renaming one here changes all of them together.
	 */
	public static final String AD_TO_CLOSE_AFTER = "ad_to_close_after";
	public static final String SKIP_TO_APPEAR_AFTER = "skip_to_appear_after";
	public static final String SKIP_TEXT_LAUNCHSPLASH = "skip_text_launch_splash";
	public static final String SKIP_TEXT_EXITSPLASH = "skip_text_exit_splash";
	public static final String LAUNCHSPLASH_NOT_CLICK = "launch_splash_not_click";
	public static final String EXITSPLASH_NOT_CLICK = "exit_splash_not_click";
	public static final String AD_PLACEMENT_LAUNCHSPLASH = "ad_placement_launch_splash";
	public static final String AD_PLACEMENT_EXITSPLASH = "ad_placement_exit_splash";
	public static final String VIDEO_IN_LANDSCAPE_MODE = "video_in_landscape_mode";
	public static final String BANNER_EXPIRY_TIME = "banner_expiry_time";
	public static final String CREATIVE_EXPIRY_TIME = "creative_expiry_time";
	public static final String MAX_NUM_BANNERS_VIDEO = "max_num_banners_video";
	public static final String MAX_NUM_BANNERS_INTER = "max_num_banners_inter";
	public static final String MAX_NUM_BANNERS_IMAGE = "max_num_banners_image";
	public static final String MAX_NUM_BANNERS_TEXT = "max_num_banners_text";
	public static final String AD_TEXT = "ad_text";
	public static final String AD_TEXT_DELAY = "ad_text_delay";
	public static final String AD_FETCH_TIMEOUT = "ad_fetch_timeout";

	/**
	 * Because every data column is text not null, a null argument for any column makes
	 * SQLiteDatabase.insert return -1 and update throw a constraint exception. The autoincrement
	 * key gives the first row inserted into an empty table _id 1, the row updateConfig targets,
	 * and never reuses a deleted id.
	 */
	private static final String DATABASE_TABLE_CREATE = 
			"create table " + RUNTIMECONFPARAMS_TABLE + " (" + 
					KEY_ROWID + " integer primary key autoincrement, " +
					AD_TO_CLOSE_AFTER + " text not null, " +
					SKIP_TO_APPEAR_AFTER + " text not null, " +
					SKIP_TEXT_LAUNCHSPLASH + " text not null, " +
					SKIP_TEXT_EXITSPLASH + " text not null, " +
					LAUNCHSPLASH_NOT_CLICK + " text not null, " +
					EXITSPLASH_NOT_CLICK + " text not null, " +
					AD_PLACEMENT_LAUNCHSPLASH + " text not null, " +
					AD_PLACEMENT_EXITSPLASH + " text not null, " +
					VIDEO_IN_LANDSCAPE_MODE + " text not null, " +
					BANNER_EXPIRY_TIME + " text not null, " +
					CREATIVE_EXPIRY_TIME + " text not null, " +
					MAX_NUM_BANNERS_VIDEO + " text not null, " +
					MAX_NUM_BANNERS_INTER + " text not null, " +
					MAX_NUM_BANNERS_IMAGE + " text not null, " +
					MAX_NUM_BANNERS_TEXT + " text not null, " +
					AD_TEXT + " text not null, " +
					AD_TEXT_DELAY + " text not null, " +
					AD_FETCH_TIMEOUT + " text not null);";

	// Constructor
	RuntimeConfigDbHelper(final Context context)
	{
		// The name and version 3 are checked on the first getWritableDatabase call: a missing file
		// leads to onCreate and a stored version below 3 leads to onUpgrade; null selects the
		// default cursor factory.
		super(context, "runtimeconfig_database_3", null, 3);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db)
	{
		db.execSQL(DATABASE_TABLE_CREATE);
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
		// Only writes this warning; no statement runs here, so the table and rows already in the
		// file are kept.
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
	}
}
