/*
 * Stores the server-supplied runtime configuration in the table defined by RuntimeConfigDbHelper,
 * through one helper and one database handle held in static fields shared by every instance and
 * every static method. An instance must call open() first: it builds the helper from its context
 * and opens the database. The static insertConfig, updateConfig and fetchAllConfigs then reuse
 * that handle through openDatabase, which reopens it if it was closed. insertConfig adds a new
 * row, updateConfig rewrites only the row with _id 1, and fetchAllConfigs returns a cursor over
 * all rows.
 */
package platform.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * This table keeps all the configuration parameters provided by server
 */
public final class RuntimeConfigTable
{
	// Variables to hold information about the database

	private static RuntimeConfigDbHelper dbHelper = null;
	/**
	 * Shared by all instances; stays null until open() or openDatabase succeeds, and each static
	 * method relies on it after calling openDatabase.
	 */
	private static SQLiteDatabase database = null;

	/**
	 * Read only by open(), and only while dbHelper is still null, so a later instance's context
	 * never reaches the helper.
	 */
	private final Context context;

	/**
	 * This function inserts a
	 * all the values of the parameters passed by server, which was stored locally
	 */
	public static void insertConfig(
			final String strAdToCloseAfter, final String strSkipToAppearAfter,
			final String strSkipTextLaunchSplash, final String strSkipTextExitSplash,
			final String strLaunchSplashNotClick, final String strExitSplashNotClick,
			final String strAdPlacementLaunchSplash, final String strAdPlacementExitSplash,
			final String strVideoInLandscapeMode, final String strBannerExpiryTime,
			final String strCreativeExpiryTime, final String strMaxNumBannersVideo,
			final String strMaxNumBannersInter, final String strMaxNumBannersImage,
			final String strMaxNumBannersText, final String strAdText,
			final String strAdTextDelay, final String strAdFetchTimeout)
	{
		// The logging below covers the first fifteen arguments; ad text, its delay and the fetch
		// timeout are stored without being logged.
		Log.i("RunTimeConfParamsTable", "************************** createPathEntry() STARTED");
		// Check for values that was received
		Log.i("RunTimeConfParamsTable", "strAdToCloseAfter = " + strAdToCloseAfter);
		Log.i("RunTimeConfParamsTable", "strSkipToAppearAfter = " + strSkipToAppearAfter);
		Log.i("RunTimeConfParamsTable", "strSkipTextLaunchSplash = " + strSkipTextLaunchSplash);
		Log.i("RunTimeConfParamsTable", "strSkipTextExitSplash = " + strSkipTextExitSplash);
		Log.i("RunTimeConfParamsTable", "strLaunchSplashNotClick = " + strLaunchSplashNotClick);
		Log.i("RunTimeConfParamsTable", "strExitSplashNotClick = " + strExitSplashNotClick);
		Log.i("RunTimeConfParamsTable", "strAdPlacementLaunchSplash = " + strAdPlacementLaunchSplash);
		Log.i("RunTimeConfParamsTable", "strAdPlacementExitSplash = " + strAdPlacementExitSplash);
		Log.i("RunTimeConfParamsTable", "strVideoInLandscapeMode = " + strVideoInLandscapeMode);
		Log.i("RunTimeConfParamsTable", "strBannerExpiryTime = " + strBannerExpiryTime);
		Log.i("RunTimeConfParamsTable", "strCreativeExpiryTime = " + strCreativeExpiryTime);
		Log.i("RunTimeConfParamsTable", "strMaxNumBannersVideo = " + strMaxNumBannersVideo);
		Log.i("RunTimeConfParamsTable", "strMaxNumBannersInter = " + strMaxNumBannersInter);
		Log.i("RunTimeConfParamsTable", "strMaxNumBannersImage = " + strMaxNumBannersImage);
		Log.i("RunTimeConfParamsTable", "strMaxNumBannersText = " + strMaxNumBannersText);

		// If open() was never called, dbHelper is null, openDatabase catches the failure and
		// database stays null, so the insert below is skipped with nothing reported to the caller.
		openDatabase();

		final ContentValues values = new ContentValues();
		values.put(RuntimeConfigDbHelper.AD_TO_CLOSE_AFTER, strAdToCloseAfter);
		values.put(RuntimeConfigDbHelper.SKIP_TO_APPEAR_AFTER, strSkipToAppearAfter);
		values.put(RuntimeConfigDbHelper.SKIP_TEXT_LAUNCHSPLASH, strSkipTextLaunchSplash);
		values.put(RuntimeConfigDbHelper.SKIP_TEXT_EXITSPLASH, strSkipTextExitSplash);
		values.put(RuntimeConfigDbHelper.LAUNCHSPLASH_NOT_CLICK, strLaunchSplashNotClick);
		values.put(RuntimeConfigDbHelper.EXITSPLASH_NOT_CLICK, strExitSplashNotClick);
		values.put(RuntimeConfigDbHelper.AD_PLACEMENT_LAUNCHSPLASH, strAdPlacementLaunchSplash);
		values.put(RuntimeConfigDbHelper.AD_PLACEMENT_EXITSPLASH, strAdPlacementExitSplash);
		values.put(RuntimeConfigDbHelper.VIDEO_IN_LANDSCAPE_MODE, strVideoInLandscapeMode);
		values.put(RuntimeConfigDbHelper.BANNER_EXPIRY_TIME, strBannerExpiryTime);
		values.put(RuntimeConfigDbHelper.CREATIVE_EXPIRY_TIME, strCreativeExpiryTime);
		values.put(RuntimeConfigDbHelper.MAX_NUM_BANNERS_VIDEO, strMaxNumBannersVideo);
		values.put(RuntimeConfigDbHelper.MAX_NUM_BANNERS_INTER, strMaxNumBannersInter);
		values.put(RuntimeConfigDbHelper.MAX_NUM_BANNERS_IMAGE, strMaxNumBannersImage);
		values.put(RuntimeConfigDbHelper.MAX_NUM_BANNERS_TEXT, strMaxNumBannersText);
		values.put(RuntimeConfigDbHelper.AD_TEXT, strAdText);
		values.put(RuntimeConfigDbHelper.AD_TEXT_DELAY, strAdTextDelay);
		values.put(RuntimeConfigDbHelper.AD_FETCH_TIMEOUT, strAdFetchTimeout);

		if(database != null)
		{
			// Each call adds a new row with the next _id: on an empty table the first call gives
			// _id 1 and a second call gives _id 2, which updateConfig never touches. insert
			// returns -1 instead of throwing when the row is rejected, for example when any
			// argument is null.
			final long rowId = database.insert(RuntimeConfigDbHelper.RUNTIMECONFPARAMS_TABLE, null, values);
			if(rowId == -1)
			{
				// The row didn't get entered
				Log.i("RunTimeConfParamsTable", "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
				Log.i("RunTimeConfParamsTable", "createPathEntry(), row didn't get entered");
			}
			else
				Log.i("RunTimeConfParamsTable", "Configuration data inserted");
		}

		Log.i("RunTimeConfParamsTable", "************************** createPathEntry() FINISHED *******************");
	}

	/**
	 * This method fetches all the parameters and returns
	 * the values as a cursor
	 */
	public static Cursor fetchAllConfigs()
	{
		Log.i("RunTimeConfParamsTable", "fetchAllPathEntries()");
		Cursor cursor = null;
		try
		{
			openDatabase();
			Log.i("RunTimeConfParamsTable", "fetchAllPathEntries(), after openDB()");
			// The first argument requests DISTINCT, but since _id is in the column list every row
			// is already unique, so all rows come back, in no order set here. The caller owns the
			// returned cursor and must close it.
			cursor =  database.query(true, RuntimeConfigDbHelper.RUNTIMECONFPARAMS_TABLE,
					new String[]{RuntimeConfigDbHelper.KEY_ROWID, RuntimeConfigDbHelper.AD_TO_CLOSE_AFTER,
					RuntimeConfigDbHelper.SKIP_TO_APPEAR_AFTER,
					RuntimeConfigDbHelper.SKIP_TEXT_LAUNCHSPLASH ,
					RuntimeConfigDbHelper.SKIP_TEXT_EXITSPLASH,
					RuntimeConfigDbHelper.LAUNCHSPLASH_NOT_CLICK,
					RuntimeConfigDbHelper.EXITSPLASH_NOT_CLICK,
					RuntimeConfigDbHelper.AD_PLACEMENT_LAUNCHSPLASH,
					RuntimeConfigDbHelper.AD_PLACEMENT_EXITSPLASH,
					RuntimeConfigDbHelper.VIDEO_IN_LANDSCAPE_MODE,
					RuntimeConfigDbHelper.BANNER_EXPIRY_TIME,
					RuntimeConfigDbHelper.CREATIVE_EXPIRY_TIME,
					RuntimeConfigDbHelper.MAX_NUM_BANNERS_VIDEO,
					RuntimeConfigDbHelper.MAX_NUM_BANNERS_INTER,
					RuntimeConfigDbHelper.MAX_NUM_BANNERS_IMAGE,
					RuntimeConfigDbHelper.MAX_NUM_BANNERS_TEXT,
					RuntimeConfigDbHelper.AD_TEXT,
					RuntimeConfigDbHelper.AD_TEXT_DELAY,
					RuntimeConfigDbHelper.AD_FETCH_TIMEOUT},
					null, null, null, null, null, null);
		}
		catch (final Exception exObj)
		{
			// Reached when the query throws, including on a null database when open() was never
			// called; the method then returns null, so callers need a null check.
			Log.i("RunTimeConfParamsTable", "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			exObj.printStackTrace();
		}

		return cursor;
	}


	/**
	 * This method updates all the parameter required
	 */
	public static boolean updateConfig( final String strAdToCloseAfter, final String strSkipToAppearAfter,
			final String strSkipTextLaunchSplash, final String strSkipTextExitSplash,
			final String strLaunchSplashNotClick, final String strExitSplashNotClick,
			final String strAdPlacementLaunchSplash, final String strAdPlacementExitSplash,
			final String strVideoInLandscapeMode, final String strBannerExpiryTime,
			final String strCreativeExpiryTime, final String strMaxNumBannersVideo,
			final String strMaxNumBannersInter, final String strMaxNumBannersImage,
			final String strMaxNumBannersText, final String strAdText,
			final String strAdTextDelay, final String strAdFetchTimeout )
	{
		Log.i("RunTimeConfParamsTable", "**************** updateRuntimeConfParams()");
		// Stays false when the database could not be opened or no row has _id 1, as on an empty
		// table; then nothing is written, and only insertConfig creates that row.
		boolean boolUpdate = false;
		openDatabase();

		{
			final ContentValues values = new ContentValues();
			values.put(RuntimeConfigDbHelper.AD_TO_CLOSE_AFTER, strAdToCloseAfter);
			values.put(RuntimeConfigDbHelper.SKIP_TO_APPEAR_AFTER, strSkipToAppearAfter);
			values.put(RuntimeConfigDbHelper.SKIP_TEXT_LAUNCHSPLASH, strSkipTextLaunchSplash);
			values.put(RuntimeConfigDbHelper.SKIP_TEXT_EXITSPLASH, strSkipTextExitSplash);
			values.put(RuntimeConfigDbHelper.LAUNCHSPLASH_NOT_CLICK, strLaunchSplashNotClick);
			values.put(RuntimeConfigDbHelper.EXITSPLASH_NOT_CLICK, strExitSplashNotClick);
			values.put(RuntimeConfigDbHelper.AD_PLACEMENT_LAUNCHSPLASH, strAdPlacementLaunchSplash);
			values.put(RuntimeConfigDbHelper.AD_PLACEMENT_EXITSPLASH, strAdPlacementExitSplash);
			values.put(RuntimeConfigDbHelper.VIDEO_IN_LANDSCAPE_MODE, strVideoInLandscapeMode);
			values.put(RuntimeConfigDbHelper.BANNER_EXPIRY_TIME, strBannerExpiryTime);
			values.put(RuntimeConfigDbHelper.CREATIVE_EXPIRY_TIME, strCreativeExpiryTime);
			values.put(RuntimeConfigDbHelper.MAX_NUM_BANNERS_VIDEO, strMaxNumBannersVideo);
			values.put(RuntimeConfigDbHelper.MAX_NUM_BANNERS_INTER, strMaxNumBannersInter);
			values.put(RuntimeConfigDbHelper.MAX_NUM_BANNERS_IMAGE, strMaxNumBannersImage);
			values.put(RuntimeConfigDbHelper.MAX_NUM_BANNERS_TEXT, strMaxNumBannersText);
			values.put(RuntimeConfigDbHelper.AD_TEXT, strAdText);
			values.put(RuntimeConfigDbHelper.AD_TEXT_DELAY, strAdTextDelay);
			values.put(RuntimeConfigDbHelper.AD_FETCH_TIMEOUT, strAdFetchTimeout);

			// The update is not inside a try, so a constraint failure from a null argument
			// propagates to the caller. The fixed selection _id=1 limits the change to the first
			// row inserted; rows from later insertConfig calls keep their values.
			if(database != null)
			{
				// Do the update here
				final int iUpdateRows = database.update(RuntimeConfigDbHelper.RUNTIMECONFPARAMS_TABLE, values, RuntimeConfigDbHelper.KEY_ROWID+"=1", null);
				// update returns the count of changed rows, which is 0 or 1 here because _id is
				// the primary key.
				if(iUpdateRows > 0)
					boolUpdate = true;
			}

		}

		Log.i("RunTimeConfParamsTable", "updateRuntimeConfParams(), boolUpdate = " + boolUpdate);

		return boolUpdate;
	}

	/**
	 * Callers ignore the return value and read the static field. A handle that exists but was
	 * closed is replaced from the same helper; any exception, including a null dbHelper, is logged
	 * and leaves database unchanged.
	 */
	private static SQLiteDatabase openDatabase()
	{
		Log.i("RunTimeConfParamsTable", "OPening DataBase Connection....");

		try

		{

			if(database == null)

				database = dbHelper.getWritableDatabase();

			else if(!database.isOpen())

				database = dbHelper.getWritableDatabase();



		}

		catch(final Exception exObj)

		{

			Log.i("RunTimeConfParamsTable", "openDB(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");

			exObj.printStackTrace();

		}

		return database;

	}


	/**
	 * Constructor
	 */
	public RuntimeConfigTable(final Context aContext)
	{
		context = aContext;
	}


	/**
	 * Must run before the static methods, since it is the only place dbHelper is created. Returns
	 * this so construction and opening chain, as in new RuntimeConfigTable(context).open().
	 */
	public final RuntimeConfigTable open()
	{
		if(database == null)
		{
			if(dbHelper == null)
			{
				dbHelper = new RuntimeConfigDbHelper(context);
			}
			// The first getWritableDatabase call creates the file and runs onCreate, or onUpgrade
			// for an older version.
			database = dbHelper.getWritableDatabase();
		}
		else if(!database.isOpen())
			database = dbHelper.getWritableDatabase();
		return this;
	}
}
