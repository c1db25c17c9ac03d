/*
 * Keeps one SQLite handle in a static field that every instance shares, and sends all reads and
 * writes on table time_3 through it. Each data method first calls openDatabase, which builds this
 * instance's helper when needed and reopens the handle when it is missing or closed, so callers
 * need not call open first. closeDatabase closes the shared handle for all instances. Failures are
 * caught and logged: an insert then does nothing, an update returns false and the query returns
 * null.
 */
package platform.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class TimeDatabaseManager
{
    /**
     * Static, so a close by one instance affects all others; the next call from any instance
     * reopens it through that instance's own helper.
     */
    private static SQLiteDatabase database = null;
    private final Context          context;
    /**
     * Created on first need by openDatabase or open, then reused for any later reopening.
     */
    private TimeDatabaseHelper     helper;

    public TimeDatabaseManager(Context ctx)
    {
        context = ctx;
    }

    /**
     * Closes the shared handle only if it exists and is open, so a second call, or a call before
     * any open, does nothing.
     */
    public static void closeDatabase()
    {
      try
      {
        if(database != null)
          if (database.isOpen())
            database.close();
      }
      catch (Exception e)
      {
        Log.i("TTab", "error = " + e.toString());
        e.printStackTrace();
      }
    }

    /**
     * Returns an open handle unchanged, otherwise a fresh writable one; if getWritableDatabase
     * throws, the old value, possibly null, is returned.
     */
    private SQLiteDatabase openDatabase()
    {
    	try
      {
    		if (database == null)
        {
          if (helper == null)
        	  helper = new TimeDatabaseHelper(context);
          database = helper.getWritableDatabase();
        }
    		else if (!database.isOpen())
        {
          Log.i("TTab", "isOpen() == false");
    	    if (helper == null)
    		    helper = new TimeDatabaseHelper(context);
    	    database = helper.getWritableDatabase();
        }
    	}
    	catch (Exception e)
      {
        Log.i("TTab", "error = " + e.toString());
        e.printStackTrace();
      }

        return database;
    }

    /**
     * Runs the same opening steps as openDatabase but returns this for chaining, so a failure
     * shows only in the log.
     */
    public final TimeDatabaseManager open()
    {
      try
      {
      	if (database == null)
        {
          if (helper == null)
            helper = new TimeDatabaseHelper(context);
          database = helper.getWritableDatabase();
        }
        else if (!database.isOpen())
        {
          if (helper == null)
          	helper = new TimeDatabaseHelper(context);
          database = helper.getWritableDatabase();
        }
      }
      catch (Exception e)
      {
        Log.i("TTab", "open(),error = " + e.toString());
        e.printStackTrace();
      }

      return this;
    }

    public final void insertTimeRecord(String strTimeDifference, String strCreatedTimeBanners, String strMemoryOccupied, String strCreatedTimeCreatives)
    {
      try
      {
    	openDatabase();
    	ContentValues values = new ContentValues();
        values.put("time_difference", strTimeDifference);
        values.put("created_time_banners", strCreatedTimeBanners);
        values.put("memory_occupied", strMemoryOccupied);
        values.put("created_time_creatives", strCreatedTimeCreatives);
        // If openDatabase failed and left the handle null, the row is dropped with no error
        // reported.
        if(database != null)
      	  database.insert("time_3", null, values);
      }
      catch (Exception e)
      {
    	Log.i("TTab", "error = " + e.toString());
    	e.printStackTrace();
      }
    }

    public final boolean updateCreatedTime(int intId, String strCreatedTimeBanners)
    {
      Log.i("TimeTable", "*********updateCreatedTime(), sqliteDB != null");
      boolean boolUpdate = false;
      try
      {
      	openDatabase();
      	ContentValues vals = new ContentValues();
        vals.put("created_time_banners", strCreatedTimeBanners);
        if(database != null)
        {
      	  // update returns the number of rows changed, so an id with no matching row gives false;
      	  // for example, intId 7 builds the clause _id=7.
      	  if (database.update("time_3", vals, "_id=" + intId, null) > 0)
      	    boolUpdate = true;
        }
      }
      catch (Exception e)
      {
        Log.i("TTab", "error = " + e.toString());
        e.printStackTrace();
      }

      Log.i("TimeTable", "*********updateCreatedTime(), boolUpdate = " + boolUpdate);
      return boolUpdate;
    }

    public final boolean updateMaxDurationForCreatives(int intId, String strMaxDurationForCreatives)
    {
      Log.i("TimeTable", "*********updateMaxDurationForCreatives()");
      boolean boolUpdate = false;
      try
      {
      	openDatabase();
      	ContentValues vals = new ContentValues();
        // The new value is written into the time_difference column.
        vals.put("time_difference", strMaxDurationForCreatives);
        if(database != null)
        {
      	  if (database.update("time_3", vals, "_id=" + intId, null) > 0)
      	    boolUpdate = true;
        }
      }
      catch (Exception e)
      {
        Log.i("TTab", "error = " + e.toString());
        e.printStackTrace();
      }

      Log.i("TimeTable", "*********updateMaxDurationForCreatives(), boolUpdate = " + boolUpdate);
      return boolUpdate;
    }

    public final Cursor queryTimeRecords()
    {
      Cursor cursor = null;
      try
      {
    	openDatabase();
        // Distinct query over all rows and columns. A null handle makes this throw; the exception
        // is caught, so null is returned, and a returned cursor is left open for the caller.
        cursor = database.query(true, "time_3", new String[] { "_id", "time_difference", "created_time_banners", "memory_occupied", "created_time_creatives"}, null, null, null, null, null, null);
      }
      catch (Exception e)
      {
        Log.i("TTab", "error = " + e.toString());
        e.printStackTrace();
      }

      return cursor;
    }

    public final boolean updateMemoryOccupied(int intId, String strMemoryOccupied)
    {
      Log.i("TimeTable", "updateMemoryOccupied(), strMemoryOccupied = " + strMemoryOccupied);
      boolean boolUpdate = false;
      try
      {
    	openDatabase();
        ContentValues vals = new ContentValues();
        vals.put("memory_occupied", strMemoryOccupied);
        if(database != null)
        {
      	  if (database.update("time_3", vals, "_id=" + intId, null) > 0)
      	    boolUpdate = true;
        }
      }
      catch (Exception e)
      {
        Log.i("TTab", "error = " + e.toString());
        e.printStackTrace();
      }

      Log.i("TimeTable", "updateMemoryOccupied(), boolUpdate = " + boolUpdate);
      return boolUpdate;
    }
}
