/*
 * Creates the SQLite database "time_database_3" at version 3 with a single table, time_3, holding
 * an autoincrement _id and four required text columns; the manager gets its writable handle
 * through this helper.
 */
package platform.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class TimeDatabaseHelper extends SQLiteOpenHelper
{
    TimeDatabaseHelper(Context context)
    {
        // A null factory means default cursors; raising the version number makes the platform call
        // onUpgrade on an existing database.
        super(context, "time_database_3", null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
    	db.execSQL("create table time_3 (_id integer primary key autoincrement, time_difference text not null, created_time_banners text not null,memory_occupied text not null,created_time_creatives text not null); ");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      // Only logs; the existing table is left as it is.
      Log.w("TTab", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
    }
}
