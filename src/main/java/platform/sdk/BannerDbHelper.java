/*
 * Opens the SQLite database at schema version 3 and creates its single banner-count table on first
 * use. BannerStore builds this helper and reads and writes through it.
 */
package platform.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class BannerDbHelper extends SQLiteOpenHelper 
{  
	BannerDbHelper(Context context) 
	{    
		super(context, "totalbanners_database_3", null, 3);    
	}   
	
  @Override   
  public final void onCreate(SQLiteDatabase db) 
  {    
	  // Four text columns, one per banner kind, are all NOT NULL, so every insert supplies each
	  // one. The _id column autoincrements, starting at 1 in a fresh table.
	  db.execSQL("create table totalbanners_3 (_id integer primary key autoincrement, video_banners text not null, interstitial_banners text not null, image_banners text not null, text_banners text not null);");    
  }   
  
  @Override    
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
  {   
	  Log.w("TBTab", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");   
  }
}
