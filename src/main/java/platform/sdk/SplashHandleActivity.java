/*
 * Shows a splash advertisement before the app's next activity, as a video in a VideoView or an
 * image in a WebView, and closes itself after a relaunch. onCreate reads the first runtime config
 * row into static fields, builds the layout and buttons, and calls startAdFlow, which creates the
 * handlers and starts BannerFetchRunnable on a new thread. The public displayAd reads the static
 * adType and mediaPath, adds the ad view plus either a close, skip or second button, and starts
 * the log threads and timers. Media callbacks, clicks and touches end the ad through
 * launchNextActivity and/or finish(). Static flags such as isRelaunch, keepAlive and adsStarted
 * are shared with the SDK's other classes and reset together in onDestroy.
 */
package platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.text.DecimalFormat;
import java.util.Timer;

public class SplashHandleActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener 
{
	//-========================
	String appPackage;
	/**
	 * The ".Name" tail cut from an activity's string form; appended to appPackage it gives the
	 * class name of the activity that follows the ad.
	 */
	String activitySuffix;
	
	/**
	 * Copy of clickUrl taken on touch; an empty string or a single space means the ad has no
	 * click-through.
	 */
	String clickTarget;
	/**
	 * Set from logUrl just before LogUrlThread or VideoUrlThread is started; both are built with
	 * this activity.
	 */
	String logRequestUrl;
	
	static String mediaPath; // url of media image and video
	static String logUrl;
	static String clickUrl;
	static String videoTrackUrl = "";
	
	/**
	 * Copied into CacheWorker.maxRetryMillis at the start of onCreate; config column 18 overwrites
	 * it when a config row exists.
	 */
	public static int displayDelay = 0;
	
	//-========================
	public static String secondaryPath = "", firstActivityPath = "";	
	/**
	 * elapsedTicks is compared against maxPlayTime; setting elapsedTicks to maxPlayTime+100 marks
	 * the timed display as over. Both values come from config columns 1 and 2.
	 */
	public static int maxPlayTime = 0, minPlayTime = 0;
	/**
	 * Set to 100.0 on completion, just before the viewed status is sent.
	 */
	public static double progressPercent = 0.0;
	public static int pendingAdCount;
	public static String firstButtonText, secondButtonText;
	public static boolean keepAlive = false;
	/**
	 * False on the first showing. onStart sets it after a pause, which switches to the
	 * second-banner settings (hasImageBanner, secondButton, disableTouchOnRelaunch). Reset in
	 * onDestroy.
	 */
	static boolean isRelaunch = false;
	/**
	 * Derived in onCreate: each is true when its button text is empty, or when its banner type
	 * contains "video" and useFullscreen is set.
	 */
	public static boolean hasVideoBanner = false, hasImageBanner = false; // these are used to set whether the close(x) is to be displayed on fullscreen or the close button is to be displayed on the first/second button
	public static boolean useFullscreen = false;
	
	/**
	 * Each array is one of three lists built from bannerType1 or bannerType2 in onCreate.
	 */
	public static String[] startBannerTypes, endBannerTypes; // These are the banner types for the start and end of a sdk session
	public static String bannerType1 = "", bannerType2 = "";
	
	public static String adType, bannerId, zoneId;
	
	String tempVideoTrackUrl = "";
	
	static boolean adsStarted = false;
	/**
	 * When false, the ad view gets this activity as its touch listener, enabling click-through;
	 * the first flag covers the first showing and the second covers relaunches.
	 */
	public static boolean disableTouch = true, disableTouchOnRelaunch = false;
	public static boolean skipInit = false;
	static boolean dbLoading = false;
	
	String adCredit = "Ad by Example Network";
	
	// log tags
	final String TAG = "SHA";
	final String tagOnCreate = "On-CR";
	final String tagSetVariables = "S-VAR";
	final String tagOnPause = "On-P";
	final String tagOnStart = "On-S";
	final String tagFetchBanner = "F-BAN";
	final String tagOnDestroy = "On-D";
	final String tagUiHandlerXml = "UI-H-A-F-XML";
	final String tagUiHandler = "UI-H";
	final String tagDisplayBanner = "D-BAN";
	final String tagDisplayVideo = "D-VID";
	final String tagDisplayInterstitial = "D-INT";
	final String tagShowVideo = "S-VID";
	final String tagSendVideoData = "S-V-D";
	final String tagOnPrepared = "ON-PRE";
	final String tagOnClick = "ON-CL";
	final String tagOnCompletion = "ON-COMP";
	final String tagRunThread = "R-T-2D";
	final String tagSendVideoViewedStatus = "S-V-V-S";
	final String tagOnTouch = "ON-T";
	final String tagVideoTimer = "T-K-S-V";
	final String tagDisplayTimer = "T-D-S-B-O-V-A-P";
	final String tagOnError = "ON-ERR";
	final String tagLaunchNextActivity = "L-N-A";
	
	//-----------------
	Handler bannerHandler, continueHandler;
	Handler adHandler;
	View videoOrWebView;
	PackageInfo packInfo;
	Button skipButton, secondButton, closeButton;
	Timer pollTimer;
	Timer videoTimer;
	Intent newActyIntent;
	long startTime;
	
	BannerService bannerService;
	RuntimeConfigTable config;
	TimeDatabaseManager timeTable;
	RelativeLayout relLayout;
	
	RelativeLayout.LayoutParams rlp;
	RelativeLayout.LayoutParams rlpVideo;
	RelativeLayout.LayoutParams rlpClose;
	RelativeLayout.LayoutParams rlpButton;
	RelativeLayout.LayoutParams rlpText;
	
	/**
	 * Checked against maxPlayTime to decide whether the timed display has run out. onPrepared
	 * resets it to 0, and the click handlers push it past maxPlayTime.
	 */
	int elapsedTicks = 0, progressPollMillis = 0;
	/**
	 * Ad duration in milliseconds, taken from config column 17 with a floor of 1000.
	 */
	double stateMaxTime = 1000.0;
	boolean isPrepared = false;
	boolean autoClose = true;
	boolean isPause = false;
	boolean timerCompleted = false;
	boolean isCompleted = false;
	boolean orientationSet = false;
	boolean errorOccured = false;
	boolean errorStopped = false;
	/**
	 * onStart sets it to true; sendVideoViewedStatus, onError and onCompletion set it to false.
	 */
	boolean videoStatusSent = true;
	boolean nextActivityStarted = false;
	boolean isDestroyed = false;
	ServerCommunication statusLogger;
	
	TextView tvAdCredit;

	// rounds to two decimal places
	static double roundTwoDecimals(double value)
	{
		// Formats to at most two fraction digits and parses the text back. DecimalFormat rounds
		// half-even by default, so 0.125 gives "0.12" and 0.12, while 3.14159 gives 3.14.
		return Double.valueOf(new DecimalFormat("###.##").format(value));
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Seeds the retry limit so it has a value even when the config read fails or finds no row.
		CacheWorker.maxRetryMillis = displayDelay;
		this.startTime = System.currentTimeMillis();
		
		// For determining width and height of device
		WindowManager wind;
		// The display width decides the pixel sizes of the close and skip buttons further down.
		wind = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wind.getDefaultDisplay();
		// The database helpers below are built with this application context, so it must be set
		// before the config read.
		HandleLayout.context = this.getApplicationContext();
		
		int width = 0;

		width = disp.getWidth();
        
		try
		{
			dbLoading = true;
			
			config = new RuntimeConfigTable(HandleLayout.context);
			config.open();
			// Only the first row is read; an empty cursor leaves every static at its earlier
			// value.
			Cursor cursor = RuntimeConfigTable.fetchAllConfigs();
            
			if(cursor.getCount()>0)
			{
				cursor.moveToNext();
				
				// Columns 1 and 2 hold integer strings; a non-numeric value throws and skips the
				// rest of the read.
				maxPlayTime = Integer.parseInt(cursor.getString(1));
				minPlayTime = Integer.parseInt(cursor.getString(2));
				
				// Concatenating with "" turns a null column into the text "null", which has length
				// 4 and so counts as button text.
				firstButtonText = ""+cursor.getString(3);
				secondButtonText = ""+cursor.getString(4);
				
				// Empty first-button text means the first showing uses the close button instead of
				// the skip button.
				if(firstButtonText.length()>0)
					hasVideoBanner=false;
				else
					hasVideoBanner=true;
				
				if(secondButtonText.length()>0)
					hasImageBanner=false;
				else
					hasImageBanner=true;
				
				disableTouch = Boolean.parseBoolean(cursor.getString(5));
				
				disableTouchOnRelaunch = Boolean.parseBoolean(cursor.getString(6));
				
				bannerType1 = ""+cursor.getString(7);
				bannerType2 = ""+cursor.getString(8);
				
				useFullscreen = Boolean.parseBoolean(cursor.getString(9));
				
				// String.contains is case-sensitive: here lowercase "video" is matched, while the
				// type lists below match "Video".
				if(bannerType1.contains("video") && useFullscreen)
					hasVideoBanner=true;
				
				if(bannerType2.contains("video") && useFullscreen)
					hasImageBanner=true;
				
				// stored in hours, kept in milliseconds
				ImageCacheManager.bannerExpiryMillis = (long) (Double.parseDouble(cursor.getString(10))*60.0*60.0*1000.0); 
				
				ImageCacheManager.creativeExpiryMillis = (long) (Double.parseDouble(cursor.getString(11))*60.0*60.0*1000.0); 
				
				// Created once per activity instance and opened before it is queried.
				if(timeTable == null)
				{
					timeTable = new TimeDatabaseManager(HandleLayout.context);
					timeTable.open();
				}
				
				try
				{
					Cursor timeCursor = timeTable.queryTimeRecords();
					if(timeCursor.getCount()>0)
					{
						timeCursor.moveToNext();
						
						// Column 0 of the first time record is its row id.
						int rowId = Integer.parseInt(timeCursor.getString(0));
						
						// Stores creativeExpiryMillis in the first time record. Failures here are ignored
						// and do not stop the rest of the config read.
						timeTable.updateMaxDurationForCreatives(rowId, (""+ImageCacheManager.creativeExpiryMillis));
					}
					
					if(!timeCursor.isClosed())
						timeCursor.close();
				}
				catch(Exception e)
				{
					
				}
				
				ImageCacheManager.maxVideoCount = Integer.parseInt(cursor.getString(12));
				
				ImageCacheManager.maxWebLargeCount = Integer.parseInt(cursor.getString(13));
				
				ImageCacheManager.maxWebSmallCount = Integer.parseInt(cursor.getString(14));
				
				ImageCacheManager.maxTxtCount = Integer.parseInt(cursor.getString(15));
				
				adCredit = ""+cursor.getString(16);

				double adDuration = Double.parseDouble(""+cursor.getString(17));
				// Durations under one second are raised to one, so "0.5" gives 1000.0 ms and "2.5"
				// gives 2500.0 ms.
				if(adDuration<1.0)
					adDuration = 1.0;
				
				stateMaxTime = adDuration*1000.0;
				
				// Seconds to milliseconds, for example "1.5" becomes 1500.
				CacheWorker.maxRetryMillis = (int) (Double.parseDouble(""+cursor.getString(18))*1000.0);
			}
        
			cursor.close();
		}
		catch(Exception e)
		{
			Log.i("SHA", "setParameters(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			
			e.printStackTrace();
		}

		//-========================
		Log.i("SHA", "strBannerTypeStart = "+bannerType1);
		Log.i("SHA", "strBannerTypeEnd = "+bannerType2);
		//-========================
        
		if ( bannerType1.contains("Video") && !bannerType1.contains("else") ) 
		{
			startBannerTypes = new String[1];
			
			startBannerTypes[0] = "Video";
			
		}
		else if ( bannerType1.contains("Video") && bannerType1.contains("else") ) 
		{
			startBannerTypes = new String[3];
			
			startBannerTypes[0] = "Video";
			startBannerTypes[1] = "Interstitial";
			startBannerTypes[2] = "Image";
			
		} 
		else 
		{
			startBannerTypes = new String[2];
			
			startBannerTypes[0] = "Interstitial";
			startBannerTypes[1] = "Image";
			
		}
        
		// Same three-way choice as above, applied to the end-of-session banner type.
		if ( bannerType2.contains("Video") && !bannerType2.contains("else") ) 
		{
			endBannerTypes = new String[1];
			
			endBannerTypes[0] = "Video";
			
		}
		else if ( bannerType2.contains("Video") && bannerType2.contains("else") ) 
		{
			endBannerTypes = new String[3];
			
			endBannerTypes[0] = "Video";
			endBannerTypes[1] = "Interstitial";
			endBannerTypes[2] = "Image";
		} 
		else 
		{
			endBannerTypes = new String[2];
			
			endBannerTypes[0] = "Interstitial";
			endBannerTypes[1] = "Image";
		}
        
		relLayout = new RelativeLayout(this);
		closeButton = new Button(this);
		tvAdCredit = new TextView(this);
		tvAdCredit.setText(adCredit);
        
		rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
        
		rlpVideo = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
        
		rlpText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
        
		// Sizes in pixels by width bucket: a width of 480 gives a 60x60 close button and a 160x60
		// button, while 800 gives 90x90 and 200x90.
		if(width<=320)
		{
			rlpClose = new RelativeLayout.LayoutParams(40,40);
			rlpButton = new RelativeLayout.LayoutParams(160, 60); //width / height
		}
		else if(width>320 && width<=480)
		{
			rlpClose = new RelativeLayout.LayoutParams(60,60);
			rlpButton = new RelativeLayout.LayoutParams(160, 60); //width / height
		}
		else if(width>480 && width<=720)
		{
			rlpClose = new RelativeLayout.LayoutParams(80,80);
			rlpButton = new RelativeLayout.LayoutParams(180, 80); //width / height
		}
		else
		{
			rlpClose = new RelativeLayout.LayoutParams(90,90);
			rlpButton = new RelativeLayout.LayoutParams(200, 90); //width / height
		}
        
		// The ad view is centered. The credit text sits bottom-right and the close button
		// top-right.
		rlpVideo.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlpButton.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlpText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlpText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvAdCredit.setLayoutParams(rlpText);
		relLayout.setLayoutParams(rlp);
		rlpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setLayoutParams(rlpClose);
		closeButton.setText("x");
		// All three buttons share this listener; onClick tells them apart by reference.
		closeButton.setOnClickListener(this);
        
		skipButton = new Button(this);
		skipButton.setLayoutParams(rlpButton);
		skipButton.setOnClickListener(this);
        
		secondButton = new Button(this);
		secondButton.setOnClickListener(this);

		// A failure in the ad flow is only logged, so the activity is still created with an empty
		// layout.
		try
		{
			startAdFlow();
		}
		catch(Exception e)
		{
			Log.i("Error: ", " "+e.toString());
		}
        
	} // end onCreate() method

	//-========================
	private void startAdFlow() 
	{
		// Reset together with the other shared flags in onDestroy.
		adsStarted = true;
        
		// The handlers are created once per instance; when onStart reruns this flow after a pause,
		// the existing ones are reused.
		if(bannerHandler == null)
		{
			bannerHandler = new StartHandler(this);
		}

		if(continueHandler == null)
			continueHandler = new ContinueHandler(this);

		// A BannerService is built only while its static started flag is false.
		if(!BannerService.started)
			bannerService = new BannerService();

		if(!CacheWorker.ready)
		{
			new CacheWorker();
		}
       
		// With neither flag set, ads load with the current CacheWorker.delay. On any relaunch
		// the delay is zeroed first. skipInit on a first launch skips ads and goes straight to the
		// next activity.
		if(!isRelaunch && !skipInit)
		{
			loadAdsInBackground();
		}
		else if(skipInit && isRelaunch)
		{
			CacheWorker.delay = 0;
			
			loadAdsInBackground();
		}
		else if(!skipInit)
		{
			CacheWorker.delay = 0;
			
			loadAdsInBackground();
		}
		else
		{
			launchNextActivity();    		
		}
	}
	
	//-========================
	private void loadAdsInBackground() 
	{
		// Each call starts a new plain thread, so onCreate and every restart after a pause each
		// start one fetch.
		new Thread(new BannerFetchRunnable(this)).start();
	}
   
	//-========================
	private void sendVideoViewedStatus() 
	{
		Log.i("SHA", "sendVideoViewedStatus(), tempVideoTrackURL = "+tempVideoTrackUrl);
		
		// Each call starts a separate sender thread, so the skip click and onCompletion may each
		// send a status.
		videoStatusSent = false;
		
		new Thread(new VideoViewedStatusSender(this)).start();
	}

	//-========================
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Marks that the next onStart is a return from the background, which turns that start into
		// a relaunch.
		isPause = true;
		
		if(relLayout!=null)
		{
			// The same view objects are reused, so they are detached here before displayAd adds
			// them again.
			relLayout.removeAllViews();
			relLayout.invalidate();
		}
	}

	//-========================
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		isDestroyed = true; // used in launchNextActivity() method to decide whether to launch next activity or not
		
		try
		{
			//-=========================
			if(videoTimer!=null)
			{
				videoTimer.cancel();
				videoTimer = null;
				elapsedTicks = 0;
			}
			
			if(pollTimer!=null)
			{
				// elapsedTicks is pushed past maxPlayTime before the poll timer is cancelled, so
				// any later comparison reads the display as finished.
				elapsedTicks = maxPlayTime+10;
				pollTimer.cancel();
				pollTimer = null;
			}
			//-=========================
			
			if((isRelaunch && keepAlive) || !nextActivityStarted)
			{
				nextActivityStarted = false;
				
				CacheWorker.running = false;
				BannerService.running = false;
				BannerService.started = false;
				CacheWorker.ready = false;
				CacheWorker.delay = 0;
				
				ImagePathUrlTable.close();
				TimeDatabaseManager.closeDatabase();
				BannerStore.close();
				
				keepAlive = false;
				
				isRelaunch = false; // used in init method
				
				adsStarted = false;
			}
		}
		catch(Exception e)
		{
			Log.i("SHA", "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			Log.i("SHA", "onDestroy(), error = "+e.toString());
			e.printStackTrace();
		}
		
	} // end onDestroy() method
	
	//-========================
	@Override
	public void onStart() 
	{
		super.onStart();
		
		videoStatusSent = true;
		
		// A start that follows onPause is treated as a relaunch: the layout is cleared and the ad
		// flow rerun, which fetches with CacheWorker.delay set to 0.
		if(isPause)
		{
			isPause = false;
			
			isRelaunch = true;
			
			if(relLayout!=null)
			{
				relLayout.removeAllViews();
			}
			
			relLayout.invalidate();
			
			startAdFlow();
		}
		
		// The labels are reapplied from the static config text on every start.
		skipButton.setText(firstButtonText);
		secondButton.setText(secondButtonText);
        
	} // end onStart() method
	
	//-======================== 
	public final void displayAd() 
	{
		// Only "video", "interstitial", "image" or an empty adType lead anywhere; any other value
		// leaves the screen unchanged.
		if(adType.equalsIgnoreCase("video"))
		{
			// Nothing to play. On a relaunch the workers are stopped and the activity finishes,
			// returning to the app beneath it. On a first launch the next activity starts, and
			// this one also finishes unless keepAlive is set.
			if(mediaPath.equals("")) 
			{
				if(isRelaunch)
				{
					TrackingStore.errorCount=0;
					CacheWorker.running = false;
					BannerService.running = false;
					
					finish();
				}
				else if(!isRelaunch)
				{
					launchNextActivity();
					if(!keepAlive)
						finish();
				}
			} 
			else if(!mediaPath.equals("")) // if media exists, display it using a video view
			{
				if(!mediaPath.contains("file://")) 
				{
					mediaPath = "file://" + mediaPath;
				}
				
				videoOrWebView = new VideoView(this);
				
				// orientationSet makes landscape and fullscreen be requested only once per
				// instance.
				if(useFullscreen && !orientationSet)
				{
					orientationSet = true;
					
					try
					{
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					catch(Exception e)
					{
						Log.i("SHA", "displayVideo(),Error:"+e.toString());
					}
				}
				
				try 
				{
					Log.i("SHA", "showVideo()");
					
					try
					{
						((VideoView)videoOrWebView).setVideoPath(mediaPath);
						
						// The progress tracker thread is started before playback begins.
						new Thread(new VideoProgressTracker(this)).start();
						
						MediaController mc = new MediaController(this);
						mc.setPadding(0, 0, 0, 50);
						mc.setAnchorView(videoOrWebView);
						((VideoView)videoOrWebView).setMediaController(mc);
						videoOrWebView.requestFocus();
						((VideoView)videoOrWebView).start();
						
						videoOrWebView.setClickable(true);
						
						// The touch listener is attached only when this phase allows touches;
						// onTouch then handles the click-through.
						if(!isRelaunch)
						{
							if(!disableTouch)
								videoOrWebView.setOnTouchListener(this);
						}
						else if(isRelaunch)
						{
							if(!disableTouchOnRelaunch)
								videoOrWebView.setOnTouchListener(this);
						}
						
						((VideoView) videoOrWebView).setOnCompletionListener(this);
						((VideoView) videoOrWebView).setOnPreparedListener(this);
						((VideoView) videoOrWebView).setOnErrorListener(this);
					}
					catch(Exception e)
					{
						Log.i("SHA", "showVideo(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
						Log.i("SHA", "showVideo(), error:"+e.toString());
					}
				} 
				catch (Exception e) 
				{
					Log.i("SHA", "Error:(showVideo):  "+e.toString());
				}
				
				// =========================
				try
				{
					packInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES );
				}
				catch(Exception e)
				{
					Log.i("Error: packInfo", " "+e.toString());
				}
				
				ActivityInfo[] actInfo = packInfo.activities;
				
				appPackage = packInfo.packageName;
				
				activitySuffix = actInfo[2].toString(); // activity at index 2 is launched after the ad
				// For a string ending in "com.app.MainActivity}", the text from the last '.' minus
				// the final character is ".MainActivity".
				activitySuffix = activitySuffix.substring(activitySuffix.lastIndexOf('.'), activitySuffix.length()-1);
				
				// The view and its button are added invisible; setAdVisible makes only the credit
				// text visible.
				if(!isRelaunch)
				{
					if(hasVideoBanner)
					{
						//creates the close button on fullscreen
						videoOrWebView.setLayoutParams(rlpVideo);
						// Id 4 lets rlpButton place a button below the ad view through its BELOW
						// rule.
						videoOrWebView.setId(4);
						relLayout.addView(videoOrWebView);
						relLayout.addView(closeButton);
						
						relLayout.addView(tvAdCredit);
						tvAdCredit.setVisibility(View.INVISIBLE);
						
						closeButton.setVisibility(View.INVISIBLE);
					}
					else
					{
						if(!useFullscreen)
						{
							//Creates the skip button when it doesn't go fullscreen
							videoOrWebView.setLayoutParams(rlpVideo);
							videoOrWebView.setId(4);
							
							// The rule is added to the shared rlpButton each time this branch
							// runs.
							rlpButton.addRule(RelativeLayout.BELOW, videoOrWebView.getId());
							skipButton.setId(5);
							relLayout.addView(videoOrWebView);
							relLayout.addView(skipButton);
							
							relLayout.addView(tvAdCredit);
							tvAdCredit.setVisibility(View.INVISIBLE);
							
							skipButton.setVisibility(View.INVISIBLE);
						}
						else
						{
							//creates the close button on fullscreen
							videoOrWebView.setLayoutParams(rlpVideo);
							videoOrWebView.setId(4);
							
							relLayout.addView(videoOrWebView);
							relLayout.addView(closeButton);
							
							relLayout.addView(tvAdCredit);
							tvAdCredit.setVisibility(View.INVISIBLE);
							
							closeButton.setVisibility(View.INVISIBLE);
						}
					}
				}
				else if(isRelaunch)
				{
					if(hasImageBanner)
					{
						//creates the close button on fullscreen
						videoOrWebView.setLayoutParams(rlpVideo);
						relLayout.addView(videoOrWebView);
						relLayout.addView(closeButton);
						
						relLayout.addView(tvAdCredit);
						tvAdCredit.setVisibility(View.INVISIBLE);
						
						closeButton.setVisibility(View.INVISIBLE);
					}
					else
					{
						if(!useFullscreen)
						{
							//Creates the second button when it doesn't go fullscreen
							videoOrWebView.setLayoutParams(rlpVideo);
							videoOrWebView.setId(4);
							
							rlpButton.addRule(RelativeLayout.BELOW, videoOrWebView.getId());
							secondButton.setLayoutParams(rlpButton);
							relLayout.addView(videoOrWebView);
							relLayout.addView(secondButton);
							
							relLayout.addView(tvAdCredit);
							tvAdCredit.setVisibility(View.INVISIBLE);
							
							secondButton.setVisibility(View.INVISIBLE);
						}
						else
						{
							//creates the close button on fullscreen
							videoOrWebView.setLayoutParams(rlpVideo);
							
							relLayout.addView(videoOrWebView);
							relLayout.addView(closeButton);
							
							relLayout.addView(tvAdCredit);
							tvAdCredit.setVisibility(View.INVISIBLE);
							
							closeButton.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
			
			//=====================================
			try
			{
				// Runs for every video case, including the empty-mediaPath case that has already
				// called finish().
				if(relLayout != null)
					setContentView(relLayout); 
			}
			catch(Exception e)
			{
				Log.i("SHA", "displayVideo(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
				Log.i("SHA", "displayVideo(), error in setContentView(relLayout)"+e.toString());
			}
			
		} // end if(adType.equalsIgnoreCase("video"))
		else if(adType.equalsIgnoreCase("interstitial") || adType.equalsIgnoreCase("image") || adType.equalsIgnoreCase(""))
		{
			// displays interstitials with close button
			
			if(mediaPath.equals(""))
			{
				if(isRelaunch)
				{
					TrackingStore.errorCount=0;
					CacheWorker.running = false;
					BannerService.running = false;
					
					finish();
				}
				else if(!isRelaunch)
				{
					launchNextActivity();
					if(!keepAlive)
						finish();
				}
			} 
			else if(!mediaPath.equals("")) // if interstitial exists, display it using webview
			{
				if(!mediaPath.contains("file://")) 
				{
					mediaPath = "file://" + mediaPath;
				}
				
				// For image ads the handler is created here; for videos, onPrepared creates it.
				adHandler = new SplashVisibilityHandler(this);
				
				videoOrWebView = new WebView(this);
				
				// this below line is used to handle clicking on webview
				if(!isRelaunch)
				{
					if(!disableTouch)
						videoOrWebView.setOnTouchListener(this);
				}
				else if(isRelaunch)
				{
					if(!disableTouchOnRelaunch)
						videoOrWebView.setOnTouchListener(this);
				}
				
				// The WebView itself is transparent, and the HTML below paints the page black
				// around a centered image.
				videoOrWebView.setBackgroundColor(0);
				((WebView)videoOrWebView).getSettings().setUseWideViewPort(false);
				((WebView)videoOrWebView).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				videoOrWebView.setVerticalScrollBarEnabled(false);
				videoOrWebView.setHorizontalScrollBarEnabled(false);

				String html = String.format("<html><body style=\"text-align: center; background-color: black; vertical-align: center;\"><img src = \"%s\" /></body></html>", mediaPath);
				
				((WebView) videoOrWebView).loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
				
				// The log URL is copied just before LogUrlThread starts.
				logRequestUrl = logUrl;
				
				try 
				{
					new LogUrlThread(this).start();
				}
				catch (Exception e)
				{
					Log.i("SHA", "Error displayInterstitial() = "+e.toString());
				}
				
				// An existing timer is reused; each call schedules one more task on it.
				if(pollTimer == null)
				{
					pollTimer = new Timer();
				}
				
				// Runs SplashVisibilityTimerTask at once and then every 100 ms.
				pollTimer.scheduleAtFixedRate(new SplashVisibilityTimerTask(this), 0, 100);
				
				try
				{
					packInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES );
					ActivityInfo[] actInfo = packInfo.activities;
					
					appPackage = packInfo.packageName;
					activitySuffix = actInfo[2].toString(); // activity at index 2 is launched after the ad
					activitySuffix = activitySuffix.substring(activitySuffix.lastIndexOf('.'), activitySuffix.length()-1);
				}
				catch(Exception e)
				{
					Log.i("SHA", "displayInterstitial() (ActivityInfo[] actInfo), error is = "+e.toString());
				}
				
				//=====================================
				
				if(!isRelaunch)
				{
					// The layout is cleared first because it is reused across showings.
					relLayout.removeAllViews();
					
					if(hasVideoBanner)
					{
						//creates the close button on fullscreen
						relLayout.addView(videoOrWebView);
						relLayout.addView(closeButton);
						
						closeButton.setVisibility(View.INVISIBLE);
					}
					else
					{
						//Creates the skip button when it doesn't go fullscreen
						videoOrWebView.setId(4);
						
						rlpButton.addRule(RelativeLayout.BELOW, videoOrWebView.getId());
						
						secondButton.setLayoutParams(rlpButton);
						relLayout.addView(videoOrWebView);
						relLayout.addView(skipButton);
						
						skipButton.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					relLayout.removeAllViews();
					
					if(hasImageBanner)
					{
						//creates the close button on fullscreen
						relLayout.addView(videoOrWebView);
						closeButton.setVisibility(View.INVISIBLE);
						relLayout.addView(closeButton);
					}
					else
					{
						//Creates the second button when it doesn't go fullscreen
						videoOrWebView.setId(4);
						
						rlpButton.addRule(RelativeLayout.BELOW, videoOrWebView.getId());
						
						secondButton.setLayoutParams(rlpButton);
						
						relLayout.addView(videoOrWebView);
						relLayout.addView(secondButton);
						
						secondButton.setVisibility(View.INVISIBLE);
					}
				}
				
				// Image ads always request portrait orientation.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				try
				{
					setContentView(relLayout); // displays view
				}
				catch(Exception e)
				{
					Log.i("SHA", "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
					Log.i("SHA", "setContentView(relLayout), error:"+e.toString());
				}
			}
		}  // end image or else
	} // end displayAd() method
	
	//-=========================
	public final void setAdVisible()
	{
		try
		{
			Log.i("SHA", "in setAdVisible()");
			tvAdCredit.setVisibility(View.VISIBLE);
		}
		catch(Exception e)
		{
			Log.i("SHA", "ERROR: setAdVisible()");
			e.printStackTrace();
		}
	}
	
	//-=========================
	public final void launchNextActivity() 
	{
		// firstActivityPath, when not empty, names the next activity directly. Otherwise the next
		// activity is the third entry in the package's activity list.
		Log.i("SHA", "launchNextActivityfxn, strFirstActivityPath = "+firstActivityPath);
		
		Intent newActyIntent = null;
		
		try
		{
			// Callbacks that arrive after onDestroy do nothing here.
			if(!isDestroyed)
			{	
				if(!firstActivityPath.equals(""))
				{
					newActyIntent = new Intent();
					newActyIntent.setClassName(this, firstActivityPath);
					
					startActivity(newActyIntent);	
					
					nextActivityStarted = true;
				}
				else
				{
					try
					{
						packInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES );
					}
					catch(Exception e)
					{
						Log.i("SHA", "displayVideo(), Error: "+e.toString());
					}
					
					ActivityInfo[] actInfo = packInfo.activities;
					
					appPackage = packInfo.packageName;
					activitySuffix = actInfo[2].toString(); // activity at index 2 is launched after the ad

					Log.i("SHA", "launchNextActivityfxn, Next Activity(b4 substring) =  "+activitySuffix);
					
					Log.i("SHA", "launchNextActivityfxn, Next Activity(b4 substring), length =  "+activitySuffix.length());    				

					activitySuffix = activitySuffix.substring(activitySuffix.lastIndexOf('.'), activitySuffix.length()-1);
					
					newActyIntent = new Intent();
					newActyIntent.setClassName(this, appPackage + activitySuffix);
					
					startActivity(newActyIntent);  
					
					nextActivityStarted = true;
				}
			}
		}
		catch(Exception e)
		{
			
		}
		
	}//end launchNextActivity() method
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		Log.i("SHA", "onEr()----------------------Video not supported");	
		videoStatusSent = false;
		
		tvAdCredit.setVisibility(View.INVISIBLE);
				
		if(!isRelaunch)
		{
			// errorOccured and errorStopped make repeated errors act only once per instance.
			if(!errorOccured)
			{
				errorOccured = true;
				launchNextActivity();
				if(!keepAlive)
				{
					finish();
				}
			}
		}
		else if(isRelaunch && !errorStopped)
		{
			errorStopped = true;
			
			finish();
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		Log.i("SHA", "onPrepared() ");
		
		try
		{
			// Playback is ready; the log thread, the handler and the 100 ms skip-button timer all
			// start from this point.
			isPrepared = true;
			// Ticks restart from zero on prepare. SkipButtonTimerTask then runs every 100 ms.
			elapsedTicks = 0;
			
			// Both branches create the same handler; for a non-video view neither runs.
			if(videoOrWebView instanceof VideoView && !isRelaunch)
				adHandler = new SplashVisibilityHandler(this);
			else if(videoOrWebView instanceof VideoView && isRelaunch)
				adHandler = new SplashVisibilityHandler(this);
			
			logRequestUrl = logUrl;
			
			try
			{
				new VideoUrlThread(this).start();
			}
			catch(Exception e)
			{
				Log.i("SHA", "Error in on Touching VideoView = "+e.toString());			
			}
			
			// A new timer is created on each prepare, and onDestroy cancels it.
			videoTimer = new Timer();
			videoTimer.scheduleAtFixedRate(new SkipButtonTimerTask(this), 0, 100);
		}
		catch(Exception e)
		{
			Log.i("SHA", "onPrepared(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			Log.i("SHA", "onPrepared(), error:"+e.toString());
		}  
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		Log.i("SHA", "Completed(),Video run Completed");
		
		if(TrackingStore.debugEnabled)
			Log.i("SHA", "onCompletion(),Video run Completed");

		// Marks the video as fully watched before the status sender thread starts.
		progressPercent = 100.0;
		sendVideoViewedStatus();
		videoStatusSent = false;
		
		isCompleted = true;
		
		if(isRelaunch)
			finish();
		else
		{
			// timerCompleted means a skip or close click has already started the next activity, so
			// it is not started a second time.
			if(!timerCompleted)
			{
				launchNextActivity();
				if(!keepAlive)
					finish();
			}
		}
		
	}

	@Override
	public void onClick(View v) 
	{
		statusLogger = new ServerCommunication();
		
		if(v == skipButton) 
		{
			// For an image ad the click counts only while the poll timer exists and elapsedTicks <
			// maxPlayTime. For example, with 30 < 50 the ticks become 150, timerCompleted is set,
			// and the next activity starts.
			if(videoOrWebView instanceof WebView || videoOrWebView instanceof TextView)
			{
				if(pollTimer!=null)
				{
					if(elapsedTicks<maxPlayTime)
					{
						elapsedTicks = maxPlayTime+100;
						
						timerCompleted = true;
					}
				}
			}
			else if(videoOrWebView instanceof VideoView)
			{
				// Skipping before the video ends sets timerCompleted, which stops onCompletion
				// from launching the next activity again.
				if(!isCompleted)
					timerCompleted = true;
				
				sendVideoViewedStatus();
			} // end else

			// If the image display has already run out, timerCompleted stays as it was, and the
			// click may do nothing.
			if(timerCompleted)
			{
				// Go to new activity after the skip button click
				launchNextActivity();
				if(!keepAlive)
					finish();
			}

		}
		else if(v == secondButton)
		{
			// The second button only appears on relaunches; it ends the ad and finishes without
			// launching anything.
			elapsedTicks = maxPlayTime+100;
			
			if(videoOrWebView instanceof VideoView)
			{
				sendVideoViewedStatus();
			}
			
			finish();
			
		}
		else if(v == closeButton) 
		{
			// On a relaunch the close button acts like the second button; on a first launch it
			// acts like the skip button.
			if(isRelaunch)
			{
				elapsedTicks = maxPlayTime+100;
				
				if(videoOrWebView instanceof VideoView)
				{
					sendVideoViewedStatus();
				}
				
				finish();
			}
			else
			{
				if(videoOrWebView instanceof WebView || videoOrWebView instanceof TextView)
				{
					if(pollTimer!=null)
					{
						if(elapsedTicks<maxPlayTime)
						{
							elapsedTicks = maxPlayTime+100;
							
							timerCompleted = true;
						}
					}
				}
				else if(videoOrWebView instanceof VideoView)
				{
					if(!isCompleted)
						timerCompleted = true;
					
					sendVideoViewedStatus();
				} // end else
				
				if(timerCompleted)
				{
					// Go to new activity after the close button click
					launchNextActivity();
					if(!keepAlive)
						finish();
				}
			}
		}
	} // end onClick() method

	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		Log.i("SHA", "onTouch()");
		
		// Only the finger-up event counts as a click.
		if(event.getAction() == MotionEvent.ACTION_UP) 
		{
			if(clickUrl!=null)
				clickTarget = clickUrl;
			else
				clickTarget = "";
			
			if(clickTarget.equalsIgnoreCase("") || clickTarget.equalsIgnoreCase(" "))
				;// ignore
			else
			{
				statusLogger = new ServerCommunication();
				
				// Image polling stops once the user leaves through the click-through.
				if(pollTimer!=null)
				{
					pollTimer.cancel();
					pollTimer = null;
					elapsedTicks = 0;
				}
				
				Uri uri = Uri.parse(clickTarget);
				// Opens the click URL with ACTION_VIEW.
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				
				// On a first launch the next activity is also started beneath the click-through,
				// using the appPackage and activitySuffix set in displayAd. With keepAlive this
				// activity stays open.
				if(newActyIntent == null && !isRelaunch) // creates intent for the next activity if not already created
				{
					newActyIntent = new Intent();
					newActyIntent.setClassName(this, appPackage + activitySuffix);
					
					startActivity(newActyIntent);
					nextActivityStarted = true;
					if(keepAlive)
						return true;
				}
				
				finish();
			}
		}

		// Every touch event is consumed.
		return true;
	}//end onTouch() method
	
	//-========================
	
} // end SplashHandleActivity class
