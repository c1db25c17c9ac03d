/*
 * Wraps the banner-count table through one static helper and one static database shared by every
 * instance. open() must run once on an instance to create the helper. After that, the static
 * insert, update and query methods reopen the database through openWritable whenever it is missing
 * or closed.
 */
package platform.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class BannerStore {
	
	private final Context ctx;
	/**
	 * Because this is static, the first instance's context builds the helper and later instances
	 * reuse it.
	 */
	private static BannerDbHelper dbHelper = null;  
	private static SQLiteDatabase db = null;    
	  
	public static final String KEY_ID = "_id";
	public static final String KEY_VIDEO_BANNERS = "video_banners"; 
	public static final String KEY_INTERSTITIAL_BANNERS = "interstitial_banners";
	public static final String KEY_IMAGE_BANNERS = "image_banners"; 
	public static final String KEY_TEXT_BANNERS = "text_banners";

	public BannerStore(Context context)
	{
		this.ctx = context;
	}
	
	public final BannerStore open() {
		if(db == null)
		{
			if (dbHelper == null)
			{    
				dbHelper = new BannerDbHelper(ctx);    
			}    
			db = dbHelper.getWritableDatabase();    
		}
		else if(!db.isOpen())
		{
			db = dbHelper.getWritableDatabase();    
		}
		return this;    
	}    
	  

	public static void insertTotalBanners(String videoBanners, String interstitialBanners, String imageBanners, String textBanners) 
	{    
		openWritable();    
		ContentValues initialValues = new ContentValues();   
		initialValues.put(KEY_VIDEO_BANNERS, videoBanners);     
		initialValues.put(KEY_INTERSTITIAL_BANNERS, interstitialBanners);    
		initialValues.put(KEY_IMAGE_BANNERS, imageBanners);      
		initialValues.put(KEY_TEXT_BANNERS, textBanners);
		if(db != null)
		{
			db.insert("totalbanners_3", null, initialValues);    
		}
	} 
	  
	public static boolean updateBanner(int bannerType, String count) 
	{    
		openWritable();    
		ContentValues args = new ContentValues();  
		
		// Type 1 is video, 2 is interstitial, 3 is image and 4 is text. Any other value puts
		// nothing in args.
		switch(bannerType)
		{
			case 1:
				args.put(KEY_VIDEO_BANNERS, count);
				break;
			case 2:
				args.put(KEY_INTERSTITIAL_BANNERS, count);
				break;	
			case 3:
				args.put(KEY_IMAGE_BANNERS, count);
				break;
			case 4:
				args.put(KEY_TEXT_BANNERS, count);
				break;
		}
		
		if(db != null)
		{
			// Only the row with _id 1 changes, and the result is true when at least one row was
			// updated. For example, updateBanner(3, "5") sets image_banners to "5" in that row.
			return db.update("totalbanners_3", args, "_id=1" , null) > 0;  
		}
		else
		{
			return false;
		}
	}   

	public static void close() 
	{
		try
		{
			// Later static calls reopen the database, because isOpen() then returns false.
			if((db != null) && (db.isOpen()))
			{
				db.close();    
			}
		}   
		catch (Exception e) 
		{
			Log.i("TBTab", "error = "+e.toString());
			e.printStackTrace();
		}
	}    
	  
	public static Cursor queryBanners() 
	{    
		openWritable();    
		// Returns distinct rows with all five columns, and the caller owns the cursor and must
		// close it.
		return db.query(true, "totalbanners_3", 
				new String[] {KEY_ID, KEY_VIDEO_BANNERS, KEY_INTERSTITIAL_BANNERS, KEY_IMAGE_BANNERS, KEY_TEXT_BANNERS}, 
				null, null, null, null, null, null);    
	} 
	
	private static SQLiteDatabase openWritable() {
		if(db == null)
		{
			db = dbHelper.getWritableDatabase();
		}
		else if(!db.isOpen())
		{
			db = dbHelper.getWritableDatabase();
		}
		
		return db;
	}  
}
