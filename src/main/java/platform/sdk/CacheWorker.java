/*
 * Runs a background loop that maintains an on-device ad cache and chooses which cached creative to
 * show next. The constructor loads expiry and count limits from the first configuration row into
 * ImageCacheManager, opens the cache, timer and banner-count tables, and starts a thread on
 * itself. Each pass of run sleeps for delay, then deletes expired files whose show counter is used
 * up and resets counters when the banner period ends. While SplashHandleActivity.adsStarted is
 * set, it picks splash media through pickSplashMedia, falling back to pickImageMedia; it picks
 * header or footer media through pickTextMedia from HandleLayout.argPair. Results travel through
 * static fields of SplashHandleActivity, TrackingStore and HandleLayout, and the static flags here
 * are shared between those classes and this thread.
 */
package platform.sdk;

import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.util.Vector;

public final class CacheWorker implements Runnable
{
	/**
	 * Milliseconds run sleeps before its next pass, in 500 ms steps. run resets it to 2000 after
	 * each sleep. pickTextMedia raises it to defaultDelay after a footer pick and lowers it to 100
	 * when nothing matched.
	 */
	public static int delay = 0;
	public static int defaultDelay = 30 * 1000;// 30 seconds
	/**
	 * True after a header pick until the next footer pick or reset. run takes the argPair[0]
	 * header branch only while it is false.
	 */
	static boolean showingHeader = false;
	/**
	 * run keeps looping while this is true; the constructor sets it true and this class never
	 * clears it.
	 */
	public static boolean running = true;
	public static boolean ready = false;

	/**
	 * Cache rows are read by position: 0 row id, 1 remaining show counter, 3 file path, 4 created
	 * or last-picked time, 5 size counted toward memory, 6 a size compared with placement ranges
	 * and used as a height, 7 click URL, 8 log URL, 9 media type, 10 banner id, 11 zone id, 12
	 * video track URL.
	 */
	ImagePathUrlTable otherTable;
	/**
	 * Timer table whose first row is read as: 0 row id, 1 maximum file age in milliseconds, 2
	 * start time of the current banner period, 3 memory occupied.
	 */
	TimeDatabaseManager cacheIntervalTable;
	RuntimeConfigTable parametersTable;
	/**
	 * The first row holds counts per kind: column 1 video, 2 interstitial and tall web, 3 image
	 * and short web, 4 text. Picks and deletions decrement a count only while it is positive.
	 */
	BannerStore bannerTable;
	private Thread myThread;
	/**
	 * Number of splash placement types still untried in mediaTypes. At 0, the next pickSplashMedia
	 * call starts over from the start or end list.
	 */
	int index = 0;
	String[] mediaTypes; // placement types to try for the splash screen

	// splash screen retry timing
	static int maxRetryMillis = 0;
	/**
	 * Milliseconds spent so far retrying the splash lookup in run. It is reset to 0 when media is
	 * found or when the maxRetryMillis budget is spent.
	 */
	static int retryMillis = 0;

	/**
	 * The statics are reset before the thread starts because they are shared with other classes
	 * and may still hold values left by an earlier instance.
	 */
	public CacheWorker()
	{
		delay = 0;
		showingHeader = false;
		ready = true;
		running = true;

		otherTable = new ImagePathUrlTable(HandleLayout.context);
		otherTable.open();

		cacheIntervalTable = new TimeDatabaseManager(HandleLayout.context);
		cacheIntervalTable.open();

		// While SplashHandleActivity.dbLoading is set, the configuration is not read and the
		// ImageCacheManager limits keep their current values.
		if (!SplashHandleActivity.dbLoading) {
			try {

				parametersTable = new RuntimeConfigTable(HandleLayout.context);
				parametersTable.open();

				Cursor c = parametersTable.fetchAllConfigs();
				int count = c.getCount();
				if (count > 0) {
					String cleanUpTime;

					c.moveToNext();

					// set the cache intervals (hours to milliseconds)
					cleanUpTime = c.getString(10);
					// Columns 10 and 11 are hours and may be fractional; for example 1.5 becomes
					// 1.5 * 3,600,000 = 5,400,000 ms. A value that fails to parse jumps to the
					// outer catch and skips the remaining settings.
					double value = Double.parseDouble(cleanUpTime);
					value = value * 60 * 60 * 1000;
					ImageCacheManager.bannerExpiryMillis = (long) value;
					value = Double.parseDouble(c.getString(11));
					value = value * 60 * 60 * 1000;
					ImageCacheManager.creativeExpiryMillis = (long) value;

					// add the values to the database
					if (cacheIntervalTable == null) {
						cacheIntervalTable = new TimeDatabaseManager(HandleLayout.context);
						cacheIntervalTable.open();
					}
					try {
						// store the maximum duration in the time table
						Cursor timeCursor = cacheIntervalTable.queryTimeRecords();
						int k = timeCursor.getCount();
						if (k > 0) {
							timeCursor.moveToNext();
							int rowId = Integer.parseInt(timeCursor.getString(0));
							// Only the first timer row gets the new creative expiry as its maximum
							// age, which run later compares with file ages.
							cacheIntervalTable.updateMaxDurationForCreatives(rowId, "" + ImageCacheManager.creativeExpiryMillis);
						}

						if (!timeCursor.isClosed()) {
							timeCursor.close();
						}
					} catch (Exception ioe) {
						Log.i("EDBForB", "setParameters(), [Inner]EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
						ioe.printStackTrace();
					}

					// Columns 14 and 15 must be integer strings; a value such as 2.0 throws, and
					// these two limits then stay unchanged.
					int k = Integer.parseInt(c.getString(14));
					ImageCacheManager.maxWebSmallCount = k;
					k = Integer.parseInt(c.getString(15));
					ImageCacheManager.maxTxtCount = k;
				}
				c.close();
			} catch (Exception ioe) {
				Log.i("EDBForB", "setParameters(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
				ioe.printStackTrace();

			}
		}
		bannerTable = new BannerStore(HandleLayout.context);
		bannerTable.open();

		// The thread is started last so that run finds the tables already opened.
		myThread = new Thread(this);
		myThread.start();

	}

	/**
	 * Chooses splash media for the next placement type in mediaTypes and reports it through
	 * SplashHandleActivity fields. When nothing is found it recurses for the next type and hands
	 * the final type to pickImageMedia. An exception is logged and leaves the shared fields as
	 * they were at that moment.
	 */
	private void pickSplashMedia() {
		String placementType = "";
		long largestTime;
		int bannerClickURLIndex = -1, i;

		try {

			// A fresh round starts only when index is 0. isRelaunch selects the start or end list,
			// and index is set to that list's length.
			if (SplashHandleActivity.isRelaunch == false && index == 0) {
				index = SplashHandleActivity.startBannerTypes.length;
				mediaTypes = new String[index];
				mediaTypes = SplashHandleActivity.startBannerTypes;

			} else if (SplashHandleActivity.isRelaunch == true && index == 0) {
				index = SplashHandleActivity.endBannerTypes.length;
				mediaTypes = new String[index];
				mediaTypes = SplashHandleActivity.endBannerTypes;

			}

			if (index > 0) {
				// Walks the list front to back. With three types, index 3 gives position 0 and
				// leaves 2, then index 2 gives position 1 and leaves 1.
				i = mediaTypes.length - index--;
				placementType = mediaTypes[i];
			} else {
				placementType = "";
			}

			Cursor c = otherTable.queryAll();
			int n;

			Vector storage = new Vector();
			Vector locator = new Vector();
			Vector size = new Vector();
			Vector path = new Vector();
			Vector src = new Vector();
			Vector dst = new Vector();
			Vector createdTime = new Vector();
			Vector landingURL = new Vector();
			Vector resourceType = new Vector();
			Vector impression = new Vector();

			int fSize;
			n = c.getCount();
			for (i = 0; i < n; i++) {
				c.moveToNext();

				// Interstitial rows qualify when column 6 is between 160 and 400 inclusive, and
				// video rows when the media type is video. Any other placement type collects
				// nothing, so the media fields are cleared below.
				if (placementType.equalsIgnoreCase("interstitial"))
				{
					fSize = Integer.parseInt(c.getString(6));
					if (!(fSize < 160 || fSize > 400)) {
						storage.add(c.getString(0));
						locator.add(c.getString(1));
						path.add(c.getString(3));
						createdTime.add(c.getString(4));
						size.add(c.getString(6));
						src.add(c.getString(7));
						dst.add(c.getString(8));
						landingURL.add(c.getString(10));
						resourceType.add(c.getString(11));

					}

				} else if (placementType.equalsIgnoreCase("video")) {
					if (c.getString(9).equalsIgnoreCase("video")) {
						storage.add(c.getString(0));
						locator.add(c.getString(1));
						path.add(c.getString(3));
						createdTime.add(c.getString(4));
						size.add(c.getString(6));
						src.add(c.getString(7));
						dst.add(c.getString(8));
						landingURL.add(c.getString(10));
						resourceType.add(c.getString(11));
						impression.add(c.getString(12));

					}
				}

			}
			int k;

			n = size.size();
			if (n > 0) {
				for (k = 0; k < path.size(); k++) {
				}

				long arr[] = new long[size.size()];
				int indexArray[] = new int[size.size()];
				// collect the entries whose counter is still positive
				k = 0;
				// Rows with a counter of 0 or less are left out. arr and indexArray are filled
				// only in their first k slots, so the code after this loop reads only positions
				// below k.
				for (i = 0; i < arr.length; i++) {
					if (Integer.parseInt("" + locator.get(i)) > 0) {
						arr[k] = Long.parseLong("" + createdTime.elementAt(i));
						indexArray[k] = i;
						k++;
					}
				}

				if (k > 0) {
					largestTime = -1;
					// largestTime ends as the position of the smallest time in arr, with ties
					// going to the later entry. For arr 500, 300, 300: the test 500 < 300 fails,
					// so it moves to 1; the test 300 < 300 fails, so it moves to 2; indexArray[2]
					// is picked.
					for (i = 0; i < k; i++) {
						// find the entry with the oldest time
						if (i == 0) {
							largestTime = 0;
						}

						if (k == 1) // if there is only 1 entry
						{
							break;
						}
						if ((i + 1) < k)
						{
							if (arr[(int) largestTime] < arr[i + 1]) {
								// do nothing as this is already older
							} else // new time value is not greater
							{
								largestTime = i + 1;
							}

						}
					}

					if (largestTime == k) {
						largestTime--;
					}

					if (largestTime < 0) {
						largestTime = 0;
					}
					bannerClickURLIndex = indexArray[(int) largestTime];

				} else {
					SplashHandleActivity.mediaPath = "";
					SplashHandleActivity.clickUrl = "";
					SplashHandleActivity.logUrl = "";

				}

			} else {
				SplashHandleActivity.mediaPath = "";
				SplashHandleActivity.clickUrl = "";
				SplashHandleActivity.logUrl = "";

			}
			// populate the banner attributes
			int bannerCounter;

			if (bannerClickURLIndex > -1) {
				bannerCounter = Integer.parseInt("" + storage.get(bannerClickURLIndex));
				k = Integer.parseInt("" + locator.get(bannerClickURLIndex)) - 1;

				// Using a creative lowers its counter by one and stamps it with the current time.
				// The next call therefore prefers rows with older times, and a counter that
				// reaches 0 drops out of the choice.
				otherTable.updateCounter(bannerCounter, "" + k);

				long currentTime = System.currentTimeMillis();

				otherTable.updateCreatedTime(Integer.parseInt("" + storage.get(bannerClickURLIndex)), "" + currentTime);

				// Now we shall update the records in the bannerTable
				Cursor bannerCursor = null;
				bannerCursor = bannerTable.queryBanners();

				if (bannerCursor.getCount() > 0) {

					bannerCursor.moveToNext();

					// Only the first banner row is adjusted, and only while the matching count is
					// positive.
					if (placementType.equalsIgnoreCase("video")) {
						k = Integer.parseInt(bannerCursor.getString(1));
						if (k > 0) {
							k--;
							bannerTable.updateBanner(1, "" + k);

							// reading it again
							k = Integer.parseInt(bannerCursor.getString(1));

						}

					} else if (placementType.equalsIgnoreCase("interstitial")) {
						k = Integer.parseInt(bannerCursor.getString(2));
						Log.i("EDBForB", "accessDBForSplash(),interstitial, iTotalBanners = " + k);
						if (k > 0) {
							k--;
							bannerTable.updateBanner(2, "" + k);

							// reading it again
							k = Integer.parseInt(bannerCursor.getString(2));

						}

					}

				}

				SplashHandleActivity.clickUrl = "" + src.get(bannerClickURLIndex);
				SplashHandleActivity.logUrl = "" + dst.get(bannerClickURLIndex);

				SplashHandleActivity.mediaPath = "file://" + path.get(bannerClickURLIndex);
				SplashHandleActivity.bannerId = "" + landingURL.get(bannerClickURLIndex);
				SplashHandleActivity.zoneId = "" + resourceType.get(bannerClickURLIndex);
				// The size check leaves videoTrackUrl unchanged when no track URL was collected.
				if (impression.size() > bannerClickURLIndex) {
					SplashHandleActivity.videoTrackUrl = "" + impression.get(bannerClickURLIndex);
				}

				if (bannerCursor != null) {
					bannerCursor.close();
				}

				if (placementType.equalsIgnoreCase("interstitial")) {
					SplashHandleActivity.adType = "interstitial";
				} else if (placementType.equalsIgnoreCase("video")) {
					SplashHandleActivity.adType = "video";
				}

			}
			c.close();
			// An empty mediaPath means this type found nothing. With index above 1 the next type
			// is tried by recursion; at 1 the last type goes to pickImageMedia, which only matches
			// image; at 0 the round ends.
			if (SplashHandleActivity.mediaPath.equals("")) {
				if (index > 1) {
					// call the method again
					pickSplashMedia();
				} else if (index == 1) {
					i = mediaTypes.length - index--;
					placementType = mediaTypes[i];
					index = 0;
					pickImageMedia(placementType);
				} else {
					index = 0;
					SplashHandleActivity.adType = "";
					// adsStarted is cleared only when retryMillis equals maxRetryMillis exactly.
					// run reaches that on its last retry when maxRetryMillis is a multiple of 500,
					// or on the first call when it is 0.
					if (retryMillis == maxRetryMillis) {
						SplashHandleActivity.adsStarted = false;
					}
				}
			} else {
				// A found media path ends the round and clears adsStarted, so run stops asking for
				// splash media.
				index = 0;
				SplashHandleActivity.adsStarted = false;
			}

		} catch (Exception e3) {
			Log.i("EDBForB", "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			Log.i("EDBForB", "A-DB-F-S, error:" + e3.toString());
			e3.printStackTrace();
		}

	}

	/**
	 * Final fallback of pickSplashMedia, using the same choice of the oldest row with a positive
	 * counter. Only the image placement type matches here, with column 6 between 10 and 100. Every
	 * run through it that ends without an exception clears adsStarted.
	 */
	private void pickImageMedia(String placementType) {
		long largestTime;
		int bannerClickURLIndex = -1, i;

		try {

			Cursor c = otherTable.queryAll();
			int n;

			Vector storage = new Vector();
			Vector locator = new Vector();
			Vector size = new Vector();
			Vector path = new Vector();
			Vector src = new Vector();
			Vector dst = new Vector();
			Vector createdTime = new Vector();

			int fSize;
			n = c.getCount();
			for (i = 0; i < n; i++) {
				c.moveToNext();

				if (placementType.equalsIgnoreCase("image")) {
					fSize = Integer.parseInt(c.getString(6));

					if (!(fSize < 10 || fSize > 100)) {
						storage.add(c.getString(0));
						locator.add(c.getString(1));
						path.add(c.getString(3));
						createdTime.add(c.getString(4));
						size.add(c.getString(6));
						src.add(c.getString(7));
						dst.add(c.getString(8));

					}

				}

			}
			int k;

			n = size.size();
			if (n > 0) {
				for (k = 0; k < path.size(); k++) {
				}

				long arr[] = new long[size.size()];
				int indexArray[] = new int[size.size()];
				// collect the entries whose counter is still positive
				k = 0;
				for (i = 0; i < arr.length; i++) {
					if (Integer.parseInt("" + locator.get(i)) > 0) {
						arr[k] = Long.parseLong("" + createdTime.elementAt(i));
						indexArray[k] = i;
						k++;
					}
				}

				if (k > 0) {
					largestTime = -1;
					for (i = 0; i < k; i++) {
						// find the entry with the oldest time
						if (i == 0) {
							largestTime = 0;
						}

						if (k == 1) // if there is only 1 entry
						{
							break;
						}
						if ((i + 1) < k)
						{
							if (arr[(int) largestTime] < arr[i + 1]) {
								// do nothing as this is already older
							} else // new time value is not greater
							{
								largestTime = i + 1;
							}

						}
					}

					if (largestTime == k) {
						largestTime--;
					}

					if (largestTime < 0) {
						largestTime = 0;
					}
					bannerClickURLIndex = indexArray[(int) largestTime];

				} else {
					// With no usable image, adType and all media fields are cleared, so run's
					// retry loop sees an empty mediaPath.
					SplashHandleActivity.adType = "";
					SplashHandleActivity.adsStarted = false;
					SplashHandleActivity.mediaPath = "";
					SplashHandleActivity.clickUrl = "";
					SplashHandleActivity.logUrl = "";

				}

			} else {
				SplashHandleActivity.adType = "";
				SplashHandleActivity.adsStarted = false;
				SplashHandleActivity.mediaPath = "";
				SplashHandleActivity.clickUrl = "";
				SplashHandleActivity.logUrl = "";

			}

			// populate the banner attributes
			int bannerCounter;

			if (bannerClickURLIndex > -1) {
				SplashHandleActivity.mediaPath = "" + path.get(bannerClickURLIndex);

				SplashHandleActivity.clickUrl = "" + src.get(bannerClickURLIndex);
				SplashHandleActivity.logUrl = "" + dst.get(bannerClickURLIndex);

				SplashHandleActivity.adType = "image";

				bannerCounter = Integer.parseInt("" + storage.get(bannerClickURLIndex));
				k = Integer.parseInt("" + locator.get(bannerClickURLIndex)) - 1;

				otherTable.updateCounter(bannerCounter, "" + k);
				long currentTime = System.currentTimeMillis();

				otherTable.updateCreatedTime(Integer.parseInt("" + storage.get(bannerClickURLIndex)), "" + currentTime);

				// Now we shall update the records in the bannerTable
				Cursor bannerCursor = null;
				bannerCursor = bannerTable.queryBanners();

				if (bannerCursor.getCount() > 0) {

					bannerCursor.moveToNext();

					if (placementType.equalsIgnoreCase("image")) {
						k = Integer.parseInt(bannerCursor.getString(3));
						if (k > 0) {
							k--;
							bannerTable.updateBanner(3, "" + k);

							// reading it again
							k = Integer.parseInt(bannerCursor.getString(3));

						}

					}

				}

				if (bannerCursor != null) {
					bannerCursor.close();
				}
				SplashHandleActivity.adsStarted = false;
			}
			c.close();

		} catch (Exception e3) {
			Log.i("EDBForB", "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			Log.i("EDBForB", "A-DB-F-S-I, error:" + e3.toString());
			e3.printStackTrace();
		}
	}

	/**
	 * Chooses header or footer media for placementType: image rows need column 6 between 10 and
	 * 100, and text rows need media type txt. It publishes the choice through TrackingStore and
	 * HandleLayout, alternates showingHeader between the two placements, and sets delay for run's
	 * next sleep.
	 */
	private void pickTextMedia(String placementType) {
		long largestTime;
		int bannerClickURLIndex = -1, i;

		try {

			Cursor c = otherTable.queryAll();
			int n;

			Vector storage = new Vector();
			Vector locator = new Vector();
			Vector size = new Vector();
			Vector path = new Vector();
			Vector src = new Vector();
			Vector dst = new Vector();
			Vector createdTime = new Vector();

			int fSize;
			n = c.getCount();
			for (i = 0; i < n; i++) {
				c.moveToNext();

				if (placementType.equalsIgnoreCase("image")) {
					fSize = Integer.parseInt(c.getString(6));

					if (!(fSize < 10 || fSize > 100)) {
						storage.add(c.getString(0));
						locator.add(c.getString(1));
						path.add(c.getString(3));
						createdTime.add(c.getString(4));
						size.add(c.getString(6));
						src.add(c.getString(7));
						dst.add(c.getString(8));

					}

				} else if (placementType.equalsIgnoreCase("text")) {
					fSize = Integer.parseInt(c.getString(6));

					if (c.getString(9).equalsIgnoreCase("txt")) {
						storage.add(c.getString(0));
						locator.add(c.getString(1));
						path.add(c.getString(3));
						createdTime.add(c.getString(4));
						size.add(c.getString(6));
						src.add(c.getString(7));
						dst.add(c.getString(8));

					}

				}

			}
			int k;

			n = size.size();
			if (n > 0) {
				for (k = 0; k < path.size(); k++) {
				}

				long arr[] = new long[size.size()];
				int indexArray[] = new int[size.size()];
				// collect the entries whose counter is still positive
				k = 0;
				for (i = 0; i < arr.length; i++) {
					if (Integer.parseInt("" + locator.get(i)) > 0) {
						arr[k] = Long.parseLong("" + createdTime.elementAt(i));
						indexArray[k] = i;
						k++;
					}
				}

				if (k > 0) {
					largestTime = -1;
					for (i = 0; i < k; i++) {
						// find the entry with the oldest time
						if (i == 0) {
							largestTime = 0;
						}

						if (k == 1) // if there is only 1 entry
						{
							break;
						}
						if ((i + 1) < k)
						{
							if (arr[(int) largestTime] < arr[i + 1]) {
								// do nothing as this is already older
							} else // new time value is not greater
							{
								largestTime = i + 1;
							}

						}
					}

					if (largestTime == k) {
						largestTime--;
					}

					if (largestTime < 0) {
						largestTime = 0;
					}
					bannerClickURLIndex = indexArray[(int) largestTime];
					// bannerContent is updated on every pick, even when the repeat check below
					// skips the counter and URL updates.
					TrackingStore.bannerContent = "" + path.get(bannerClickURLIndex);
					// lastId holds the path picked for the header. When the same path comes up
					// again before lastId is cleared in run, no counter is used and bannerPending is
					// not set.
					if (!TrackingStore.bannerContent.equalsIgnoreCase(lastId)) {
						// populate the banner attributes
						int bannerCounter;

						bannerCounter = Integer.parseInt("" + storage.get(bannerClickURLIndex));
						k = Integer.parseInt("" + locator.get(bannerClickURLIndex)) - 1;

						otherTable.updateCounter(bannerCounter, "" + k);
						long currentTime = System.currentTimeMillis();

						otherTable.updateCreatedTime(Integer.parseInt("" + storage.get(bannerClickURLIndex)), "" + currentTime);

						TrackingStore.clickUrl = "" + src.get(bannerClickURLIndex);
						TrackingStore.logUrl = "" + dst.get(bannerClickURLIndex);

						// Now we shall update the records in the bannerTable
						Cursor bannerCursor = null;
						bannerCursor = bannerTable.queryBanners();

						if (bannerCursor.getCount() > 0) {
							bannerCursor.moveToNext();

							if (placementType.equalsIgnoreCase("image")) {
								k = Integer.parseInt(bannerCursor.getString(3));

								if (k > 0) {
									k--;
									bannerTable.updateBanner(3, "" + k);

									// reading it again
									k = Integer.parseInt(bannerCursor.getString(3));

								}

							} else if (placementType.equalsIgnoreCase("text")) {
								k = Integer.parseInt(bannerCursor.getString(4));
								if (k > 0) {
									k--;
									bannerTable.updateBanner(4, "" + k);

									// reading it again
									k = Integer.parseInt(bannerCursor.getString(4));

								}

							} else if (placementType.equalsIgnoreCase("interstitial")) {
								k = Integer.parseInt(bannerCursor.getString(2));
								if (k > 0) {
									k--;
									bannerTable.updateBanner(2, "" + k);

									// reading it again
									k = Integer.parseInt(bannerCursor.getString(2));
								}

							}

						}

						if (bannerCursor != null) {
							bannerCursor.close();
						}

						HandleLayout.bannerPending = true;

					}
					// The first pick made while showingHeader is false becomes the header and is
					// remembered in lastId. The next pick becomes the footer, which switches back
					// and waits defaultDelay before the cycle restarts.
					if (!showingHeader) {
						lastId = TrackingStore.bannerContent;
						HandleLayout.placement = "header";
						showingHeader = true;
						headerPending = true;

					} else {
						HandleLayout.placement = "footer";
						showingHeader = false;
						delay = defaultDelay;
					}

				} else // if there is no need for picking a new banner
				{
					// With nothing to show, run polls again soon. When a second placement exists,
					// three empty header attempts are counted; the fourth sets showingHeader and
					// loading, so run's next pass tries argPair[1]. An empty footer attempt
					// instead flips back and, if a header was shown, waits defaultDelay.
					delay = 100;
					if (!HandleLayout.argPair[1].equals("")) {
						// retry a few times before showing the second placement
						if (retryAttempts < 3 && !showingHeader) {
							retryAttempts++;
						} else {
							if (!showingHeader) {
								showingHeader = true;
								HandleLayout.loading = true;

							} else {
								showingHeader = false;
								if (headerPending) {
									headerPending = false;
									delay = defaultDelay;
								}

							}

						}
					}

				}

			} else // if there is no need for picking a new banner
			{
				// Same handling as the branch above, used when no row matched the placement type
				// at all.
				delay = 100;
				if (!HandleLayout.argPair[1].equals("")) {
					// retry a few times before showing the second placement
					if (retryAttempts < 3 && !showingHeader) {
						retryAttempts++;
					} else {
						if (!showingHeader) {
							showingHeader = true;
							HandleLayout.loading = true;

						} else {
							showingHeader = false;
							if (headerPending) {
								headerPending = false;
								delay = defaultDelay;
							}

						}

					}
				}

			}

			c.close();
			return;

		} catch (Exception e3) {
			Log.i("EDBForB", "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			Log.i("EDBForB", "accessDB, error:" + e3.toString());
			e3.printStackTrace();
		}

	}

	/**
	 * Set by a header pick and cleared by a later empty footer attempt; only in that case does the
	 * empty attempt wait defaultDelay.
	 */
	boolean headerPending = false;
	/**
	 * Path of the last header pick. run clears it before each new header lookup, so a header pick
	 * is not treated as a repeat.
	 */
	String lastId = "";
	/**
	 * Counts empty header attempts. run resets it when it switches to argPair[1].
	 */
	int retryAttempts = 0;

	/**
	 * Each pass sleeps, cleans the cache and resets the period, looks up splash media while
	 * adsStarted is set, looks up header or footer media, and then notifies the newest layout.
	 * Failures in one step are logged and the loop continues.
	 */
	@Override
	public final void run() {
		Cursor c = null;
		Cursor timeCursor = null;

		while (running) {
			try {
				int loops = 0;
				// The sleep rounds up to whole 500 ms steps: delay 100 sleeps once, 2000 sleeps
				// four times, defaultDelay 30,000 sleeps sixty times, and delay 0 does not sleep.
				// A change to running takes effect only after the sleep.
				for (loops = 0; loops < delay; loops += 500) {
					Thread.sleep(500);
				}

				// Default for the next pass; lookups later in this pass may overwrite it.
				delay = 2000;

			} catch (Exception e) {
			}

			if (TrackingStore.debugEnabled) {
				Log.i("EDBForB", "C-F-C-D");
			}
			timeCursor = null;
			c = null;

			try {
				// Missing tables are reopened here. A failure leaves the cursors null, and the
				// pass continues with r at 0.
				if (cacheIntervalTable == null) {
					if (TrackingStore.debugEnabled) {
						Log.i("EDBForB", "checkForCacheDeletion(), TimeTable is null");
					}
					cacheIntervalTable = new TimeDatabaseManager(HandleLayout.context);
					cacheIntervalTable.open();
				}
				if (cacheIntervalTable != null) {
					if (TrackingStore.debugEnabled) {
						Log.i("EDBForB", "checkForCacheDeletion(), TimeTable is not null");
					}
					timeCursor = cacheIntervalTable.queryTimeRecords();
				}
				if (otherTable == null) {
					if (TrackingStore.debugEnabled) {
						Log.i("EDBForB", "checkForCacheDeletion(), ImagePathURLTable is null");
					}
					otherTable = new ImagePathUrlTable(HandleLayout.context);
					otherTable.open();
				}
				if (otherTable != null) {
					if (TrackingStore.debugEnabled) {
						Log.i("EDBForB", "checkForCacheDeletion(), ImagePathURLTable is not null");
					}
					c = otherTable.queryAll();
				}

			} catch (Exception e3) {
				Log.i("EDBForB", "checkForCacheDeletion(), [1]EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE" + e3.toString());
				e3.printStackTrace();
			}

			int r = 0;
			if (timeCursor != null) {
				try {
					r = timeCursor.getCount();
				} catch (Exception e3) {
					Log.i("EDBForB", "checkForCacheDeletion(), [2]EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE" + e3.toString());
					e3.printStackTrace();
				}
			}

			// check whether we need to create a record in the table Timer
			if (r <= 0) {
				try {
					long currentTime = System.currentTimeMillis();
					// With no timer row yet, one is inserted from the creative expiry, the current
					// time and a zero. The cache itself is not examined until a later pass.
					cacheIntervalTable.insertTimeRecord("" + ImageCacheManager.creativeExpiryMillis, "" + currentTime, "0", "" + currentTime);
					if (c != null) {
						c.close();
					}
					if (!timeCursor.isClosed()) {
						timeCursor.close();
					}
				} catch (Exception e3) {
					Log.i("EDBForB", "run() error in createPathEntry() = " + e3.toString());
				}

			} else if (r > 0) {
				try {
					timeCursor.moveToNext();

					long maxAge, elapsed, createdTime = 0;

					long currentTime = System.currentTimeMillis();
					// The first timer row supplies the maximum file age and the banner period
					// start. A non-numeric value jumps to the catch and skips the rest of cleanup.
					maxAge = Long.parseLong(timeCursor.getString(1));
					elapsed = currentTime - Long.parseLong(timeCursor.getString(2));
					int delCount;
					String strId;

					// Now check, whether we need to delete the cache
					r = c.getCount();
					long freedSpace = 0;

					String strRowId, strPath, strSize, strMediaType, strHeight;
					Cursor bannerCursor = null;
					if (r > 0) {
						c.moveToNext();
						// c is moved to its first row before the loop, so every path through the
						// body calls moveToNext exactly once to stay aligned with k.
						for (int k = 0; k < r; k++) {
							// refresh banner cursor
							if (bannerTable != null) {
								// The banner row is queried again for every cache row, so each
								// decrement below starts from the count written by the previous
								// one. The previous row's cursor is closed first.
								if (bannerCursor != null) {
									bannerCursor.close();
								}
								bannerCursor = bannerTable.queryBanners();
								bannerCursor.moveToNext();
							}

							createdTime = Long.parseLong(c.getString(4));
							// A cached file is removed only when it is at least maxAge milliseconds
							// old and its counter is 0 or less. For example, with maxAge 604,800,000
							// (seven days), a file stamped ten days ago with counter 0 is deleted.
							if (!(currentTime - createdTime >= maxAge)) {
								c.moveToNext();
								continue;

							}

							// Rows still holding a positive counter are kept, however old they
							// are.
							if (Integer.parseInt(c.getString(1)) > 0) {
								c.moveToNext();
								continue;

							}

							strRowId = c.getString(0);
							strPath = c.getString(3);
							strSize = c.getString(5);
							strMediaType = c.getString(9);
							strHeight = c.getString(6);
							delCount = Integer.parseInt(strSize);
							File f = new File(strPath);
							// When the file is already gone, nothing is removed, the row stays and
							// no space is counted.
							if (f.exists()) {
								if (TrackingStore.debugEnabled) {
									Log.i("EDBForB", "checkForCacheDeletion(), deleting ------- " + strPath);
								}
								f.delete();

								otherTable.deleteEntry(Long.parseLong(strRowId));
								// The size from column 5 is summed for the memory update after the
								// loop. Which banner count is decremented depends on the media
								// type, and web rows are split on a column 6 height above 160.
								freedSpace += delCount;

								// decrementing the banner counts of Banner Table
								if (strMediaType.equalsIgnoreCase("video")) {
									delCount = Integer.parseInt(bannerCursor.getString(1));
									if (delCount > 0) {
										bannerTable.updateBanner(1, "" + (delCount - 1));

									}

								} else if (strMediaType.equalsIgnoreCase("web")) {
									if (Integer.parseInt(strHeight) > 160) {
										delCount = Integer.parseInt(bannerCursor.getString(2));
										if (delCount > 0) {
											bannerTable.updateBanner(2, "" + (delCount - 1));

										}

									} else {
										delCount = Integer.parseInt(bannerCursor.getString(3));
										if (delCount > 0) {
											bannerTable.updateBanner(3, "" + (delCount - 1));

										}

									}

								} else if (strMediaType.equalsIgnoreCase("txt"))
								{
									delCount = Integer.parseInt(bannerCursor.getString(4));
									if (delCount > 0) {
										bannerTable.updateBanner(4, "" + (delCount - 1));

									}

								}

							}
							c.moveToNext();

						}

						if (bannerCursor != null) {
							if (!bannerCursor.isClosed()) {
								bannerCursor.close();
							}

						}

					}

					// The freed total is subtracted from the stored memory figure; for example,
					// 5000 stored minus deleted files of 1200 and 800 leaves 3000.
					if (freedSpace > 0) {
						long imageMemory = 0;
						imageMemory = Long.parseLong(timeCursor.getString(3));
						imageMemory -= freedSpace;
						cacheIntervalTable.updateMemoryOccupied(Integer.parseInt(timeCursor.getString(0)), "" + imageMemory);

					}

					// elapsed is the time since the stamp in column 2 of the time record. Once it
					// reaches bannerExpiryMillis, every positive counter is set to 0, the stamp is
					// renewed and all four banner counts are cleared, so the period starts over.
					if (elapsed >= ImageCacheManager.bannerExpiryMillis) {
						// c is moved by absolute position here because the deletion loop left it
						// past the last row.
						r = c.getCount();
						int l;

						for (l = 0; l < r; l++) {
							c.moveToPosition(l);
							strId = c.getString(0);

							if (Integer.parseInt(c.getString(1)) > 0) {
								if (TrackingStore.debugEnabled) {
									Log.i("EDBForB", "**************Making Counters 0 for Banners***********");
								}
								Log.i("EDBForB", "**************Making Counters 0 for Banners***********");
								otherTable.updateCounter(Integer.parseInt(strId), "0");

							}

						}

						// After the loop l always equals r, so this block runs whenever the cache
						// has at least one row. With an empty cache table, the period stamp and
						// banner counts stay as they were, and the reset is tried again on the
						// next pass.
						if (l == r && r > 0) {
							strId = timeCursor.getString(0);
							Log.i("EDBForB", "*************checkForCacheDeletion(), strId = " + strId);

							// update the creation time of cacheIntervalTable entry
							cacheIntervalTable.updateCreatedTime(Integer.parseInt(strId), "" + System.currentTimeMillis());

							if (bannerTable == null) {
								bannerTable = new BannerStore(HandleLayout.context);
							}
							if (bannerTable != null) {
								bannerTable.open();

								// Now we shall update the records in the bannerTable
								bannerTable.updateBanner(1, "0");
								bannerTable.updateBanner(2, "0");
								bannerTable.updateBanner(3, "0");
								bannerTable.updateBanner(4, "0");
							}

						}

					}

					if (!timeCursor.isClosed()) {
						timeCursor.close();
					}

					c.close();

				} catch (Exception e7) {
					Log.i("EDBForB", "C-F-C-D, EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");

					Log.i("EDBForB", "C-F-C-D, EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
					Log.i("EDBForB", "C-F-C-D, error = " + e7.toString());
					e7.printStackTrace();

				}
			}

			// get splash screen media
			if (SplashHandleActivity.adsStarted) {

				// retryMillis grows by 500 per attempt. With maxRetryMillis 3000 the splash lookup is
				// retried up to six more times, half a second apart; with 0 there is no retry.
				pickSplashMedia();
				// The first lookup does not add to retryMillis. Each retry sleeps 500 ms inside
				// this pass, which delays the header and footer steps below.
				if (SplashHandleActivity.mediaPath.equalsIgnoreCase("")) {
					boolean another = true;
					while (another) {
						try {
							if (retryMillis < maxRetryMillis) {
								retryMillis += 500;
								Thread.sleep(500);
								pickSplashMedia();
								if (SplashHandleActivity.mediaPath.equalsIgnoreCase("")) {
									another = true;
								} else {
									another = false;
									retryMillis = 0;
								}

							} else {
								another = false;
								retryMillis = 0;
							}
						} catch (Exception re) {
							Log.i("EDBForB", "run() Error while calling accessDBForSplash() again");
							Log.i("EDBForB", "run() Error = " + re);
							re.printStackTrace();
							break;
						}

					}

				} else {
					retryMillis = 0;
				}

			}

			// argPair holds the placement type passed to pickTextMedia for the header at 0 and for
			// the footer at 1; an empty string leaves that placement unused.
			if (HandleLayout.argPair[0] != null)
			{
				if (!HandleLayout.argPair[0].equals("") && !showingHeader) {
					// got the new attributes
					HandleLayout.loading = false;
					lastId = "";
					pickTextMedia(HandleLayout.argPair[0]);
				} else if (!HandleLayout.argPair[1].equals("") && HandleLayout.loading) {
					HandleLayout.loading = false;
					retryAttempts = 0;
					pickTextMedia(HandleLayout.argPair[1]);
				} else if (HandleLayout.argPair[1].equals("") && HandleLayout.loading) {
					if (showingHeader) {
						delay = defaultDelay;
					}
					showingHeader = false;

				}

			}

			// A newly picked banner is handed to the layouts' own thread, once one is registered.
			if (HandleLayout.bannerPending && !TrackingStore.layouts.isEmpty()) {
				// The flag is cleared before the message is sent, so each pick produces one
				// message. With no layout registered, the flag stays set for a later pass.
				HandleLayout.bannerPending = false;
				((HandleLayout) TrackingStore.layouts.lastElement()).handler.sendEmptyMessage(0);
			}

		}

	}

}
