/*
 * Wraps the image cache table in static insert, update, delete and query helpers that all share
 * one static database handle. open must run on some instance first. ensureDatabase reopens through
 * databaseHelper, and only open creates that helper. Numbers and times are stored as text and
 * parsed by callers.
 */
package platform.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class ImagePathUrlTable {

	public static final String KEY_ROWID = "_id";
	public static final String IMAGE_URL = "image_url";
	public static final String IMAGE_PATH = "image_path";
	public static final String IMAGE_COUNTER = "counter";
	public static final String IMAGE_CREATED_TIME = "image_created_time";
	public static final String IMAGE_SIZE = "image_size";
	public static final String IMAGE_HEIGHT = "image_height";
	public static final String IMAGE_CLICK = "image_click";
	public static final String IMAGE_LOG = "image_log";
	public static final String IMAGE_TYPE = "image_type";
	public static final String IMAGE_BANNERID = "image_bannerId";
	public static final String IMAGE_ZONEID = "image_zoneId";
	public static final String IMAGE_TRACKURL = "video_trackurl";
	
	private static final String DATABASE_TABLE = "image_3";

	private final Context context;

	/**
	 * Static, so every instance shares it, and close affects all of them.
	 */
	private static SQLiteDatabase database = null;

	private static ImageDatabaseHelper databaseHelper = null;

	public ImagePathUrlTable(Context context) {
		this.context = context;
	}

	/**
	 * Creates the helper once, then opens a writable database, or reopens it if it was closed.
	 * Returns this so calls can be chained.
	 */
	public final ImagePathUrlTable open() {
		if (database == null) {
			if (databaseHelper == null) {
				databaseHelper = new ImageDatabaseHelper(context);
			}
			database = databaseHelper.getWritableDatabase();
		}
		else {
			if (!database.isOpen()) {
				database = databaseHelper.getWritableDatabase();
			}
		}
		
		return this;
	}

	/**
	 * Keeps the reference after closing. The next ensureDatabase sees it closed and reopens it.
	 */
	public static void close() {
		if (database != null) {
			if (database.isOpen()) {
				database.close();
			}
		}
	}
	public static void insertImage(String counter, String image_url, String image_path, String image_created_time, String image_size, String image_height, String image_click, String image_log, String image_type, String image_bannerId, String image_zoneId, String image_trackUrl) {
		ensureDatabase();
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(IMAGE_COUNTER, counter);
		initialValues.put(IMAGE_URL, image_url);
		initialValues.put(IMAGE_PATH, image_path);
		initialValues.put(IMAGE_CREATED_TIME, image_created_time);
		initialValues.put(IMAGE_SIZE, image_size);
		initialValues.put(IMAGE_HEIGHT, image_height);
		initialValues.put(IMAGE_CLICK, image_click);
		initialValues.put(IMAGE_LOG, image_log);
		initialValues.put(IMAGE_TYPE, image_type);
		initialValues.put(IMAGE_BANNERID, image_bannerId);
		initialValues.put(IMAGE_ZONEID, image_zoneId);
		initialValues.put(IMAGE_TRACKURL, image_trackUrl);

		if (ImagePathUrlTable.database != null){
			ImagePathUrlTable.database.insert(DATABASE_TABLE, null, initialValues);
		}
	}
	public static boolean updateCreatedTime(int rowId, String image_created_time) {
		boolean iUpdated = false;
		ensureDatabase();
		ContentValues args = new ContentValues();
		args.put(IMAGE_CREATED_TIME, image_created_time);
		
		if (ImagePathUrlTable.database != null){
			// The where clause is built from an int, so it can hold only a number. Returns true
			// when at least one row changed.
			int iUpdatedRows = ImagePathUrlTable.database.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null);
			
			if (iUpdatedRows > 0) {
				iUpdated = true;
			}
		}
		else {
			Log.i("ImagePathUrlTable", "updateCreatedTime(), sqliteDB == null");
		}
		return iUpdated;
	}

	public static boolean deleteEntry(long rowId) {
		boolean bDeleted = false;
		ensureDatabase();
		// Logs, then returns true when at least one row with that id was removed.
		if(ImagePathUrlTable.database.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0) {
			bDeleted = true;
		}
		Log.i("ImagePathUrlTable", "deleteEntry() = " + bDeleted);
		return bDeleted;
	}
	public static boolean updateCounter(int rowId, String newCounter) {
		ensureDatabase();
		ContentValues args = new ContentValues();
		args.put(IMAGE_COUNTER, newCounter);
		
		if (ImagePathUrlTable.database != null){
			int iUpdatedRows = ImagePathUrlTable.database.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null);
			if (iUpdatedRows > 0) {
				return true;
			}
		}
		return false;
	}

	public static Cursor queryAll() {
		Cursor cCursor = null;

		try{
			ensureDatabase();
			// A distinct query over all columns, in the order 0 to 12 that callers index by. On
			// failure it returns null, and callers that call getCount on that null throw.
			cCursor = ImagePathUrlTable.database.query(true, DATABASE_TABLE, new String[] {
					KEY_ROWID, IMAGE_COUNTER, IMAGE_URL, IMAGE_PATH, IMAGE_CREATED_TIME, IMAGE_SIZE, IMAGE_HEIGHT, IMAGE_CLICK, IMAGE_LOG, IMAGE_TYPE, IMAGE_BANNERID, IMAGE_ZONEID, IMAGE_TRACKURL}, null, null, null, null, null, null);

		}
		catch (Exception e) {
			Log.i("ImagePathUrlTable", "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			e.printStackTrace();
		}
		
		return cCursor;
	}
	
	/**
	 * Reopens the shared handle if it is missing or closed. It relies on databaseHelper already
	 * being set by open.
	 */
	private static SQLiteDatabase ensureDatabase() {
		if (database == null) {
			database = databaseHelper.getWritableDatabase();
		}
		else {
			if (!database.isOpen()) {
				database = databaseHelper.getWritableDatabase();
			}
		}
		
		return database;
	}

}
