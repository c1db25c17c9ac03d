/*
 * Caches ad content on the device and tracks how much of each kind is held. fetchImage looks for
 * the URL in the image table. On a hit it raises that row's counter and the per-type count and
 * refreshes its timestamp. On a miss it stores text inline, or downloads web and video content
 * through downloadAndStore, which calls freeSpace to evict rows until the new size fits under
 * maxCacheBytes. The bytes in use are kept as one running total in the first time record, and the
 * per-type counts in the first banner row. All three table objects are created lazily from
 * HandleLayout.context on first use.
 */
package platform.sdk;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class ImageCacheManager {
	/**
	 * These limits are public and mutable, so callers can change them at runtime. The four counts
	 * below cap the per-type totals kept in the banner store.
	 */
	public static long creativeExpiryMillis = 604800000; // 7 days
	public static long bannerExpiryMillis = 1800000; // 30 minutes
	/**
	 * Both getFreeMemory and freeSpace compare the recorded occupied total against this number.
	 */
	public static long maxCacheBytes = 8388608; // 8 MB total cache size
	public static int maxVideoCount = 5;
	public static int maxWebLargeCount =  5;
	public static int maxWebSmallCount = 5;
	public static int maxTxtCount = 5;
	/**
	 * Set to true whenever downloadAndStore fails; no code in this class sets it back to false.
	 */
	static boolean hasError = false;
	/**
	 * Holds the single running total of cached bytes, in column 3 of its first row.
	 */
	TimeDatabaseManager memoryTable;
	/**
	 * Holds one row per cached item: id, counter, url, path, created time, size and the ad fields.
	 */
	ImagePathUrlTable imageTable;
	/**
	 * Its first row holds the video, large web, small web and txt counts in columns 1 to 4.
	 */
	BannerStore statsTable;
	final String logTag = "MC"; // MemoryCommunication
	/**
	 * Written by freeSpace and read by downloadAndStore straight afterwards.
	 */
	boolean shouldStore = false;
	
	public ImageCacheManager() {
		
	}

    /**
     * Returns true if any type's count is below its cap, or if no banner row exists yet. Example:
     * counts 5, 5, 5, 4 with all caps at 5 give true, because txt is at 4.
     */
    public final boolean hasRemainingQuota() {
    	boolean hasRemainingQuota;
    	
        if (statsTable == null) {
        	statsTable = new BannerStore(HandleLayout.context);
        }
        statsTable.open();
        
        Cursor banners = BannerStore.queryBanners();
        if (banners.getCount() > 0) {
        	banners.moveToNext();
        	
        	int iCountVideo = Integer.parseInt(banners.getString(1));
        	int iCountWebLarge = Integer.parseInt(banners.getString(2));
        	int iCountWebSmall = Integer.parseInt(banners.getString(3));
        	int iCountTxt = Integer.parseInt(banners.getString(4));
        	
        	if (iCountVideo < maxVideoCount ||
        		iCountWebLarge < maxWebLargeCount ||
        		iCountWebSmall < maxWebSmallCount ||
        		iCountTxt < maxTxtCount) {
        		hasRemainingQuota = true;
        	}
        	else {
        		hasRemainingQuota = false;
        	}
        }
        else {
        	hasRemainingQuota = true;
        }
        
        banners.close();
		
		return hasRemainingQuota;
	}
    
    // bytes is the size to add to the recorded memory usage
    private void addMemoryOccupied (int bytes) {
    	
        // The table is opened only when it is first created. Later calls reuse the open handle.
        if (memoryTable == null) {
        	memoryTable = new TimeDatabaseManager(HandleLayout.context);
        	memoryTable.open();
        	
        }
        
        try {
        	
            Cursor timeCursor = memoryTable.queryTimeRecords();
            
            
            if (timeCursor.getCount()>0) {
            	// only the first row of the time records is used
            	timeCursor.moveToNext();
            	
            	// get rowId
            	int rowId = Integer.parseInt(timeCursor.getString(0));
            		
            	// Column 3 holds the total as text. Example: "1000" plus 250 bytes is stored as
            	// "1250". Nothing is written if no time row exists. A parse failure is logged, and
            	// the total stays unchanged.
            	long updatedMemoryOccupied = Integer.parseInt(timeCursor.getString(3)) + bytes;
            		
                
                memoryTable.updateMemoryOccupied(rowId, "" + updatedMemoryOccupied);
                
            }
            
            timeCursor.close();
        }
        catch (Exception e) {
        	Log.i(logTag, "updateMemoryOccupied(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
        	Log.i(logTag, "updateMemoryOccupied(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
        	Log.i(logTag, "updateMemoryOccupied(), error = " + e.toString());
        	
        }
    
    }

    // bytes is the size of a removed entry to subtract from the recorded memory usage
    private void subtractMemoryOccupied (int bytes) {
    	
        if(memoryTable == null) {
        	memoryTable = new TimeDatabaseManager(HandleLayout.context);
        	memoryTable.open();
        	
        }
        
        try {
        	
            Cursor timeCursor = memoryTable.queryTimeRecords();
            
            
            if (timeCursor.getCount()>0) {
            	// only the first row of the time records is used
            	timeCursor.moveToNext();
            	
            	// get rowId
            	int rowId = Integer.parseInt(timeCursor.getString(0));
            		
            	// Example: a stored total of "1250" minus a 250-byte entry is written back as
            	// "1000".
            	long updatedMemoryOccupied = Integer.parseInt(timeCursor.getString(3)) - bytes;
            		
                
                memoryTable.updateMemoryOccupied(rowId, "" + updatedMemoryOccupied);
                
            }
            
            timeCursor.close();
        }
        catch (Exception e) {
        	Log.i(logTag, "updateMemoryOccupied(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
        	Log.i(logTag, "updateMemoryOccupied(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
        	Log.i(logTag, "updateMemoryOccupied(), error = " + e.toString());
        	
        }
    
    }


    /**
     * Raises the count for the given type in the first banner row, but never beyond that type's
     * max. If no row exists, it inserts a new row with 1 in that type's column and 0 in the
     * others. A web item counts as large when its height is above 160. Any type other than video,
     * web or txt changes nothing. A non-numeric height for web throws to the caller. Example: web,
     * height "250", large count 4 becomes 5; a count already at 5 stays at 5.
     */
    private void updateStatsCount (String imageType, String image_height) {
    	
    	if(this.statsTable==null) {
    		this.statsTable = new BannerStore(HandleLayout.context);
    	}
    	statsTable.open();
    	
        Cursor banners = this.statsTable.queryBanners();
        
        int cursorCount = banners.getCount();
        
    	if (imageType.equalsIgnoreCase("video")) {
    		if (cursorCount > 0) {
    			
            	banners.moveToNext();
            	
        		int videoTotalCount = Integer.parseInt(banners.getString(1));
        		
        		if (videoTotalCount < maxVideoCount) {
        			videoTotalCount++;
        			this.statsTable.updateBanner(1, "" + videoTotalCount);
        		}
        		
    		} else {
    			// The argument order is video, large web, small web, txt, which matches columns 1
    			// to 4.
    			this.statsTable.insertTotalBanners("1", "0", "0", "0");
    			
    		}

    	} else if (imageType.equalsIgnoreCase("web")) {
    		if (cursorCount > 0) {
    			int height = Integer.parseInt(image_height);
    			
    			banners.moveToNext();
    			
    			if (height > 160) {
    				int webLargeTotalCount = Integer.parseInt(banners.getString(2));
    				
            		if (webLargeTotalCount < maxWebLargeCount) {
            			webLargeTotalCount++;
            			this.statsTable.updateBanner(2, "" + webLargeTotalCount);
            		}
            		
    			} else {
    				int webSmallTotalCount = Integer.parseInt(banners.getString(3));
    				
            		if (webSmallTotalCount < maxWebSmallCount) {
            			webSmallTotalCount++;
            			this.statsTable.updateBanner(3, "" + webSmallTotalCount);
            		}

    			}
    			
    		} else {
    			if (Integer.parseInt(image_height) > 160) {
        			this.statsTable.insertTotalBanners("0", "1", "0", "0");
    			} else {
        			this.statsTable.insertTotalBanners("0", "0", "1", "0");
    			}
    			
    		}

    	} else if (imageType.equalsIgnoreCase("txt")) {
    		if (cursorCount > 0) {

    			banners.moveToNext();
    			
    			int txtTotalCount = Integer.parseInt(banners.getString(4));
    			
            	if (txtTotalCount < maxTxtCount) {
            		txtTotalCount++;
            		this.statsTable.updateBanner(4, "" + txtTotalCount);
            	}
            	
    		} else {
    			this.statsTable.insertTotalBanners("0", "0", "0", "1");
    		}

    	}
    	
    	banners.close();
        
    }



	/**
	 * Reads the whole response into memory, in reads of up to 25000 bytes. The item is stored only
	 * if the byte count equals the reported Content-Length and freeSpace allows it. When the
	 * server sends no length, getContentLength returns -1, so nothing is stored.
	 */
	private void downloadAndStore(String imageType, String strUrl, String tmpPath, String image_height, String image_click, String image_log, String image_bannerId, String image_zoneId, String image_trackUrl) {
		
		try {		
        	long lTimeDownloadStarted = System.currentTimeMillis();

    		URL url = new URL(strUrl);
    		URLConnection ucon = url.openConnection();
    		int iContentLen = ucon.getContentLength();
    		Log.i(logTag, "iContentLen = " + iContentLen);
    		InputStream is = ucon.getInputStream();
    		DataInputStream dis = new DataInputStream(is);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buffer = new byte[25000];

			int bytesRead = 0;
			
			// data read into buffer
			while( (bytesRead = dis.read(buffer, 0, buffer.length)) != -1 ) {
				baos.write(buffer, 0, bytesRead);
				buffer = new byte[25000];
			}
			dis.close();
			long lTimeDownloadFinished = System.currentTimeMillis();
			// The elapsed time since the start is recorded as a download-time sample in one of the
			// TrackingStore lists below.
			long lTimeDifference = System.currentTimeMillis() - lTimeDownloadStarted;
			
			// only a complete download frees cache space; freeSpace decides whether it may be stored
			if (baos.size()==iContentLen) {
				freeSpace(baos.size());
				
			}

			// file is stored only if freeSpace allowed it
    		if (this.shouldStore) {
    			Log.i("MemoryCommunication", "boolShouldStoreBanner = " + shouldStore);
    			// check that the downloaded image is the full size
    			if (baos.size()==iContentLen){
    				
    				FileOutputStream bos;
    				
    				File file;
    				// Videos are written with openFileOutput to the app's private files directory,
    				// named after the last URL segment. fetchImage builds tmpPath from that same
    				// directory and segment, so the file object names the same file.
    				if (imageType.equals("video")) {
        		    	TrackingStore.videoTimes.add(lTimeDifference);
    				
    					String fileName = strUrl.substring(strUrl.lastIndexOf("/")+1);
    					bos = HandleLayout.context.openFileOutput(fileName, Context.MODE_PRIVATE);
    					file = new File(tmpPath);
    				}
    				else {
    					
    					// Timing samples for non-video items go to the ad list when the height is
    					// above 160, otherwise to the other list.
    					if (Integer.parseInt(image_height) > 160) {
    						TrackingStore.adTimes.add(lTimeDifference);
        					
        				}
        				else {
        					TrackingStore.otherTimes.add(lTimeDifference);
        					
        				}
    					file = new File(tmpPath);
    					bos = new FileOutputStream(file);
    				}

    				// The finally block closes the output even if the write throws. The exception
    				// then reaches the outer catch, so no row is inserted and no totals change.
    				try {
    					bos.write(baos.toByteArray());

    					baos.flush();
    					bos.flush();
    				} finally {
    					bos.close();
    				}
    				
    				if(file.exists()) {
    					
    				}

    				if (imageType.equalsIgnoreCase("video")) {
    					
    				}

    				// row inserted to database
    				imageTable.insertImage("1", strUrl, tmpPath, "" + lTimeDownloadFinished, "" + iContentLen, image_height, image_click, image_log, imageType, image_bannerId, image_zoneId, image_trackUrl);
    				
    				if (imageType.equals("web")) {
    					Integer.parseInt(image_height);
    				}
    				
    				updateStatsCount(imageType, image_height);
    				// Adds the same byte count that freeSpace checked, so the running total
    				// matches what was admitted.
    				addMemoryOccupied(iContentLen);
    				
    			}
    			
    		}

    		baos.close();
		}
		catch (Exception e) {
        	Log.i(logTag, "fetchImageFinally(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
        	Log.i(logTag, "fetchImageFinally(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
        	Log.i(logTag, "fetchImageFinally(), error = " + e.toString());
        	e.printStackTrace();
        	hasError = true;
		}
	}

	/**
	 * Returns maxCacheBytes minus the occupied total in the first time row, or the full max when
	 * there is no row. Example: 8388608 − 8000000 = 388608. If it fails before the value is
	 * computed, it returns 0, so fetchImage skips the download.
	 */
	private long getFreeMemory() {
		long remainingMemory = 0;
		try {
			Cursor memoryLimit = null;
	        
	        if (memoryTable != null) {
	        	memoryLimit = memoryTable.queryTimeRecords();
	        }
	        else {
	        	if (memoryTable == null) {
	            	memoryTable = new TimeDatabaseManager(HandleLayout.context);
	            	memoryTable.open();
	            	
	            	memoryLimit = memoryTable.queryTimeRecords();
	            }		        	
	        }
	        
	        if (memoryLimit.getCount() > 0) {
				memoryLimit.moveToNext();
				
				long occupiedMemory = Long.parseLong(memoryLimit.getString(3));
				remainingMemory = maxCacheBytes - occupiedMemory;
	        } 
	        else {
	        	remainingMemory = maxCacheBytes;
	        }
			memoryLimit.close();
		}
		catch (Exception e) {
			Log.i(logTag, "Error in checkMemoryLeft() for Fetch or Not");
			Log.i(logTag, "Error: " + e.toString());
		}

		return remainingMemory;
    }

	// Deletes cached entries whose counter is not positive until bytes fit into the cache,
	// and sets shouldStore accordingly
    private void freeSpace(int bytes) {
        this.shouldStore = false;
        try {
            Cursor memoryLimit = null;
            // The eviction check runs only when memoryTable is already open and a time row exists.
            // Otherwise shouldStore stays false and nothing is stored.
            if (memoryTable != null) {
				memoryLimit = memoryTable.queryTimeRecords();
				
				if (memoryLimit.getCount() > 0) {
					memoryLimit.moveToNext();
					
					long occupiedMemory = Long.parseLong(memoryLimit.getString(3));
					// Example: 8300000 occupied plus 100000 new makes 8400000, which exceeds
					// 8388608, so a row must be evicted first.
					if ((occupiedMemory + bytes) > maxCacheBytes) {
						Cursor rowCursor = this.imageTable.queryAll();
						int rowCount = rowCursor.getCount();
						if (rowCount > 0) {
							int[] id = new int[rowCount];
							long[] created_time = new long[rowCount];
							int[] size = new int[rowCount];	
							int[] counter = new int[rowCount];
							String[] paths = new String[rowCount];

							// The columns read are 0 id, 1 counter, 3 path, 4 created time and 5
							// size, in the order queryAll returns them.
							for (int row_i = 0; row_i < rowCount; row_i++){
								rowCursor.moveToNext();
								id[row_i] = Integer.parseInt(rowCursor.getString(0));
								counter[row_i] = Integer.parseInt(rowCursor.getString(1));
								paths[row_i] = rowCursor.getString(3);
								created_time[row_i] = Long.parseLong(rowCursor.getString(4));
								size[row_i] = Integer.parseInt(rowCursor.getString(5));
							}
							rowCursor.close();

							int rowToDelete = -1;

							// Picks the first row, in query order, whose counter is zero or less.
							// If there is none, storing is refused.
							for (int i=0; i<counter.length; i++) {
								if (counter[i]<=0) {
									rowToDelete = i;	
									break;
								}
							}
							
							if (rowToDelete == -1) {
								this.shouldStore = false;
								
							} else {
								// Deletes the file, then the row, then subtracts its size. It then
								// calls itself again to re-read the total, repeating until the new
								// size fits or no row can be evicted. The result of the innermost
								// call stands.
								File file = new File(paths[rowToDelete]);
								
								if (file.exists()) {
									if (file.delete()) {
										this.imageTable.deleteEntry(id[rowToDelete]);
										this.subtractMemoryOccupied(size[rowToDelete]);
										
										// The cursor is closed before recursing, so no level keeps
										// it open. It is set to null so the close near the end of
										// the method is skipped.
										memoryLimit.close();
										memoryLimit = null;
										
										freeSpace(bytes);
									}
									
								} else {
	                                // Text entries have no file; their path column holds the
	                                // wrapped html itself. They are recognised by the marker, and
	                                // only the row is removed. A missing file that is not text, or
	                                // a failed delete, leaves everything as it was, with
	                                // shouldStore false.
	                                if (paths[rowToDelete].contains("<html><body>")) {
										this.imageTable.deleteEntry(id[rowToDelete]);
										this.subtractMemoryOccupied(size[rowToDelete]);
										
										memoryLimit.close();
										memoryLimit = null;
										
										freeSpace(bytes);

	                                }
									
								}
								
							}

							
						}
						
					}
					else {
						this.shouldStore = true;
						
					}
					
				}
				
            }
            
            if (memoryLimit != null) {
				memoryLimit.close();
				
            }

            
		}
		catch (Exception e) {
	    	Log.i(logTag, "checkMemoryLeft(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
	    	Log.i(logTag, "checkMemoryLeft(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
	    	Log.i(logTag, "checkMemoryLeft(), error = " + e.toString());
	    	
			
		}
            
    }

    /**
     * Returns the absolute path of the app's private files directory, or "" on failure. In that
     * case the built paths become "/" plus the file name.
     */
    private static String getDirectoryPath () {
    	String s = "";
    	
    	try {
    		s += HandleLayout.context.getFilesDir().getAbsolutePath();
    		
    	}
    	catch (Exception e) {
        	Log.i("MC", "getDirectoryPath(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
        	Log.i("MC", "getDirectoryPath(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
        	Log.i("MC", "getDirectoryPath(), error = " + e.toString());
    		
    	}
    	
    	return s;
    }


    /**
     * Handles a request for one ad item by URL and type. A cached match counts as a hit. Otherwise
     * the item is stored or downloaded, depending on its type and on the free cache space.
     */
    public final void fetchImage(String image_url, String image_type, String image_height, String image_click, String image_log, String image_bannerId, String image_zoneId, String image_trackUrl) {
    	
    	try {
		    if (this.imageTable == null) {
		    	this.imageTable = new ImagePathUrlTable(HandleLayout.context);
		    	this.imageTable.open();
		    }
	        
		    if(this.statsTable==null) {
	        	this.statsTable = new BannerStore(HandleLayout.context);
	        }
	        statsTable.open();
	        
	        Cursor banners = this.statsTable.queryBanners();
	        
	        int cursorCount = banners.getCount();
	        
	        boolean shouldFetch = false;
			int bannerCountVideo = 0;
			int bannerCountWebLarge = 0;
			int bannerCountWebSmall = 0;
			int bannerCountTxt = 0;			
	        
	        Cursor imagePaths = this.imageTable.queryAll();
	        // This is the row count of the image table. The hit search runs only when the table is
	        // not empty.
	        int dbIsOpen = imagePaths.getCount();
	        
	        if (dbIsOpen > 0) {
		        if (cursorCount > 0) {
		        	
		        	banners.moveToNext();
		        	
		    		bannerCountVideo = Integer.parseInt(banners.getString(1));
		    		bannerCountWebLarge = Integer.parseInt(banners.getString(2));
		    		bannerCountWebSmall = Integer.parseInt(banners.getString(3));
		    		bannerCountTxt = Integer.parseInt(banners.getString(4));		    		

		        }

		        
				int rowCount2 = imagePaths.getCount();
				String rowId = "";
				String counter = "";
				String strImagePathUrl[] = new String[rowCount2];
				String strImagePathPath[] = new String[rowCount2];
				// rowCount2 = how many rows in database

				for (int row_i = 0; row_i < rowCount2; row_i++){
					imagePaths.moveToNext();
					rowId = imagePaths.getString(0);
					counter = imagePaths.getString(1);
					strImagePathUrl[row_i] = imagePaths.getString(2);
					strImagePathPath[row_i] = imagePaths.getString(3);
					
					if (image_type.equalsIgnoreCase("txt")) {
						if (strImagePathUrl[row_i].equalsIgnoreCase(image_url)) {
							shouldFetch = true;

							if (bannerCountTxt < maxTxtCount) {
								// url matched in database

								// counter	= counter + 1
								Integer counterInteger = Integer.parseInt(counter);
								counterInteger++;
								counter = "" + counterInteger;
								
								// Example: a counter of "1" is written back as "2" for the matched
								// row.
								this.imageTable.updateCounter(Integer.parseInt(rowId), counter);
								updateStatsCount("txt", image_height);
							}
							
							break;
						}
					}
					else if (image_type.equalsIgnoreCase("web")) {
						if (strImagePathUrl[row_i].equalsIgnoreCase(image_url)) {
							shouldFetch = true;

							if (Integer.parseInt(image_height)>160) {
								// large
								if (bannerCountWebLarge < maxWebLargeCount) {
									// url matched in database
									
									// counter	= counter + 1
									Integer counterInteger = Integer.parseInt(counter);
									counterInteger++;
									counter = "" + counterInteger;
									
									this.imageTable.updateCounter(Integer.parseInt(rowId), counter);
									updateStatsCount("web", image_height);
								}
								
							}
							else {
								// small
								if (bannerCountWebSmall < maxWebSmallCount) {
									// counter	= counter + 1
									Integer counterInteger = Integer.parseInt(counter);
									counterInteger++;
									counter = "" + counterInteger;
									
									this.imageTable.updateCounter(Integer.parseInt(rowId), counter);
									updateStatsCount("web", image_height);
								}
								
							}
							
							break;
						}						
					}
					else if (image_type.equalsIgnoreCase("video")) {
						if (strImagePathUrl[row_i].equalsIgnoreCase(image_url)) {
							shouldFetch = true;

							if (bannerCountVideo < maxVideoCount) {
								// url matched in database

								// counter	= counter + 1
								Integer counterInteger = Integer.parseInt(counter);
								counterInteger++;
								counter = "" + counterInteger;
								
								this.imageTable.updateCounter(Integer.parseInt(rowId), counter);
								updateStatsCount("video", image_height);
							}
							
							break;
						}						
					}
				}
				
				if (shouldFetch) {
					// image found in database
					// update created_time
					long current_time = System.currentTimeMillis();
					
					// rowId still holds the matched row's id, because the loop breaks on the
					// match.
					this.imageTable.updateCreatedTime(Integer.parseInt(rowId), "" + current_time);
					
					imagePaths.close();
					imagePaths = null;
				}
				
	        }

			try {
				if (!shouldFetch) {
					
					String directoryPath = getDirectoryPath();

					long current_time = System.currentTimeMillis();
					String strEncrypted;
					String strFileName;
					String fileImagePath;

					// Text is kept inline: the path column holds the URL wrapped in html body
					// tags, and its size is the string length. This is added to the total without
					// a freeSpace check.
					if (image_type.equalsIgnoreCase("txt")) {
						strEncrypted = image_url;
						strFileName = strEncrypted;
						fileImagePath = strFileName;
						
						fileImagePath = "<html><body>" + fileImagePath + "</body></html>";

						this.imageTable.insertImage("1", image_url, fileImagePath, "" + current_time, "" + image_url.length(), image_height, image_click, image_log, image_type, image_bannerId, image_zoneId, image_trackUrl);
						updateStatsCount("txt", image_height);
						addMemoryOccupied(image_url.length());
					
					}
					else if (image_type.equalsIgnoreCase("web")) {
						strEncrypted = image_url;
						// The file name is the last URL segment, so two URLs that end the same way
						// map to the same file path.
						strFileName = strEncrypted.substring(strEncrypted.lastIndexOf("/")+1);
						fileImagePath = directoryPath + "/" + strFileName;

						long freeMemory = getFreeMemory();
						
						// Web items are downloaded only if more than 10 KB of the cache is free;
						// videos need more than 100 KB. Other types fall through with no action.
						if (freeMemory > 10*1024L) { // 10 * 1024
							
							downloadAndStore(image_type, image_url, fileImagePath, image_height, image_click, image_log, image_bannerId, image_zoneId, image_trackUrl);
							
						}

					}
					else if (image_type.equalsIgnoreCase("video")) {
						
						strEncrypted = image_url;
						strFileName = strEncrypted.substring(strEncrypted.lastIndexOf("/")+1);
						fileImagePath = directoryPath + "/" + strFileName;

						long freeMemory = getFreeMemory();
						
						if (freeMemory > 100*1024L) { // 100 * 1024
							downloadAndStore(image_type, image_url, fileImagePath, image_height, image_click, image_log, image_bannerId, image_zoneId, image_trackUrl);
							
						}

					}
					
				}

			}
			catch (Exception e) {
	        	Log.i(logTag, "fetchImage(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
	        	Log.i(logTag, "fetchImage(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
	        	Log.i(logTag, "fetchImage(), error = " + e.toString());
			    
			}

	        // On a hit the cursor was already closed and set to null, so it is closed here only on
	        // a miss or an empty table.
	        if (imagePaths != null) {
	        	imagePaths.close();
	        }
	        
	        banners.close();

        }
        catch (Exception e) {
        	Log.i(logTag, "checkDBForImagePath(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
        	Log.i(logTag, "checkDBForImagePath(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
        	Log.i(logTag, "checkDBForImagePath(), error = " + e.toString());
        	
        }
        
    }


}
