/*
 * Runs a background polling loop that keeps banners supplied. The constructor reads the screen
 * size, sets up the config store, the HTTP fetcher and the image cache, and then starts a thread
 * running run(). On each pass the image cache decides the work. If it reports remaining quota, the
 * pass downloads the delivery response, fills the shared static vectors zone by zone and hands
 * each complete banner to ImageCacheManager.fetchImage. Otherwise it fetches the runtime
 * configuration until one response passes the marker check, parses it into TrackingStore fields
 * and saves them through RuntimeConfigTable. The static vectors are cleared and refilled on every
 * parse, and an index i in each of them describes the same zone.
 */
package platform.sdk;

import a.a.b.b;
import a.a.b.e;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.Vector;

public final class BannerService implements Runnable {
	
	/**
	 * parseZones fills these parallel lists in document order, one entry per zone element it
	 * finds. They are static, so every instance and any other reader share the same lists.
	 */
	public static Vector clickUrls = new Vector();
	public static Vector logUrls = new Vector();
	public static Vector bannerContents = new Vector();
	public static Vector zoneIds = new Vector();
	/**
	 * storeBannerIds rebuilds this list from clickUrls after each parse, adding one entry per
	 * click URL.
	 */
	public static Vector bannerIds = new Vector();
	public static Vector heights = new Vector();
	public static Vector widths = new Vector();
	public static Vector types = new Vector();
	public static Vector contentTypes = new Vector();
	public static Vector vdTracks = new Vector();
	
	/**
	 * Set this before constructing, because the constructor copies it into deliveryUrl once.
	 * runtimeConfigUrl picks it up on the first config fetch.
	 */
	public static String siteId = "";
	
	/**
	 * The constructor replaces its id parameter with siteId, and fetchBanners appends the screen
	 * size once.
	 */
	String deliveryUrl = "http://ads.example/www/delivery/spcjs.php?id=118&secretkey=YOUR_SECRET_KEY&out=xml&sourceType=apk_aj";
	/**
	 * Ends in '?', so run() can append 'id=' plus siteId directly.
	 */
	String runtimeConfigUrl = "http://ads.example/www/delivery/apc.php?";
	
	/**
	 * The constructor sets both flags true. The loop checks running at the top of each pass, so it
	 * stops after the pass in which running becomes false.
	 */
	public static boolean running = true;
	public static boolean started = false;
	
	ImageCacheManager bannerManager;
	RuntimeConfigTable configStore;
	private byte[] responseData;
	ServerCommunication httpFetcher;
	private Thread thread;
	
	private static final String logTag = "BS";
	
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Used only for the backoff sleep in run(). The regular pause between passes is fixed at 1000
	 * ms.
	 */
	private int sleepInterval = 1000;
	/**
	 * configParsed turns true once a response carries both markers, and from then on it blocks
	 * further config fetches. fetchInProgress marks a config request in flight and is cleared only
	 * when the fetch, the marker check or the read fails.
	 */
	public boolean configParsed = false;
	public boolean fetchInProgress = false;
	Display display;	
	
	public BannerService() {
		
		Log.i(logTag, "constructor");
		started = true;
		running = true;
		// HandleLayout.context must already be set, because both the window manager and
		// RuntimeConfigTable come from it.
		display = ((WindowManager)HandleLayout.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The width and height are read once here, and fetchBanners sends these same values on
        // every request.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        configStore = new RuntimeConfigTable(HandleLayout.context);
        httpFetcher = new ServerCommunication();
        if(bannerManager == null)
        {
        	bannerManager = new ImageCacheManager();
        }
        // Example: with siteId "7", the id parameter in deliveryUrl becomes id=7.
        deliveryUrl = deliveryUrl.replace("id=118", "id=" +siteId);
		// The thread starts inside the constructor, so run() can begin before the caller receives
		// the object.
		thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public final void run() {		
		// The try wraps the whole loop, so any exception, including an InterruptedException from a
		// sleep, ends polling for good instead of skipping one pass.
		try{
			while(running){
				// When this is true the pass fetches banners. When it is false the pass may fetch
				// the config instead.
				boolean boolNeedFetching =  bannerManager.hasRemainingQuota();
				Log.i(logTag, "run(), boolNeedFetching = "+boolNeedFetching);
				// Fetch the runtime configuration once while no banners are needed
				if((!boolNeedFetching) && (!configParsed) && (!fetchInProgress)){
					fetchInProgress = true;
					// After the first append the URL contains '?id=', so later retries do not add
					// the id again. Example: with siteId "7" the URL ends in '?id=7'.
					if(!runtimeConfigUrl.contains("?id=")){
						runtimeConfigUrl += "id="+siteId;
					}
					InputStream inputStream = ServerCommunication.fetchRuntimeConfig(runtimeConfigUrl);
					// A null stream clears both flags, so the next pass, one second later, tries
					// again.
					if(inputStream != null){
						readRuntimeConfig(inputStream);
					}
					else{
						configParsed = false;
						fetchInProgress = false;
					}
				}
				if(boolNeedFetching)
				{
					// Back off after repeated failures
					if(ServerCommunication.totalErr >= 3){
						ServerCommunication.totalErr = 0;
						sleepInterval = CacheWorker.defaultDelay;
						Thread.sleep(sleepInterval);
					}
					fetchBanners();
				}
				Thread.sleep(1000);
			}
		}		
		catch (Exception e) 
		{
			Log.i(logTag, "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			Log.i(logTag, "run(), Error = "+e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Downloads the delivery response, refills the static vectors from it and passes each banner
	 * whose fields are all present to the image cache. Any exception is logged and ends the pass,
	 * leaving the vectors as far as they were filled.
	 */
	private void fetchBanners(){		
		try{
			// deliveryUrl is reused across passes, so this guard adds the screen size only on the
			// first call.
			if(!deliveryUrl.contains("&screenWidth=")){
				deliveryUrl += "&screenWidth="+screenWidth+"&screenHeight="+screenHeight;
			}
			responseData = httpFetcher.fetchData(deliveryUrl);
			// A null response, or one of 200 bytes or fewer, is skipped without touching the
			// vectors, so the previous zone data stays in place.
			if((responseData != null) && (responseData.length > 200))
			{
				ByteArrayInputStream inputStream = new ByteArrayInputStream(responseData);
				parseZones(inputStream);
				// This call must follow parseZones, because it reads the freshly filled clickUrls.
				storeBannerIds(clickUrls);
			
				// The count of banner contents drives the loop. The other lists can be shorter
				// when a zone left out an element, so each index is checked against the lists
				// before use.
				final int size = bannerContents.size(); 
			
				Log.i(logTag, "retrieveData(), vType.size() = "+types.size());
			
				for(int index=0;index<size;index++)
				{
					if((index < bannerContents.size()) && (index < types.size()) && (index < heights.size()) && (index < clickUrls.size()) && (index < logUrls.size()))
					{
						boolean isVDSupported = types.get(index).toString().equalsIgnoreCase("video");
						boolean isWebSupported = types.get(index).toString().equalsIgnoreCase("web");
						boolean isTxtSupported = types.get(index).toString().equalsIgnoreCase("txt");
						
						// Only an index present in all eight lists is handed on. For example, with
						// three contents but two vdTracks, the third banner is skipped.
						if((index <  bannerContents.size()) && (index < types.size()) && (index < heights.size()) && (index < clickUrls.size()) && (index < logUrls.size()) && (index < bannerIds.size()) && (index < zoneIds.size()) && (index < vdTracks.size()))
						{
							// Each element is turned into a String by concatenation with "". The
							// widths and contentTypes lists are not passed.
							bannerManager.fetchImage(""+bannerContents.get(index), ""+types.get(index), ""+heights.get(index), ""+clickUrls.get(index), ""+logUrls.get(index), ""+bannerIds.get(index), ""+zoneIds.get(index), ""+vdTracks.get(index));
						}
					}
				}
			}
		} 
		catch (Exception e)
		{
			Log.i(logTag, "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			Log.i(logTag, "retrieveData(), Error = "+e.toString());
			e.printStackTrace();
		}
	}
	
	// Extracts the value between "bannerid=" and the following "_" (or the end) of each click URL,
	// and "" for a URL without one, so bannerIds stays in step with the other vectors
	private static void storeBannerIds(Vector clickUrlsVector){
		try{
			// Cleared first so that ids from the previous response do not stay ahead of the new
			// ones.
			if((bannerIds != null) && (bannerIds.size() > 0)){
				bannerIds.removeAllElements();
			}
			for(int index=0;index<clickUrlsVector.size();index++){
				String bannerUrl = ""+clickUrlsVector.get(index);
				int bannerIndex = bannerUrl.indexOf("bannerid");
				// The test is greater than zero, so a URL that begins with 'bannerid' at index 0
				// also gets "".
				if(bannerIndex > 0){
					bannerUrl = bannerUrl.substring(bannerIndex);
					// Example: '...&bannerid=45_3' is cut to 'bannerid=45_3' and then to '45'.
					// '...&bannerid=45&zoneid=3' has no '_' and gives '45&zoneid=3'. The '=' used
					// is the first one after 'bannerid'.
					bannerUrl = bannerUrl.substring(bannerUrl.indexOf("=")+1, bannerUrl.contains("_") ? bannerUrl.indexOf("_") : bannerUrl.length());
					bannerIds.add(bannerUrl);
				}
				else{
					bannerIds.add("");
				}
			}
		} 
		catch (Exception e)
		{
			// An exception part way through leaves bannerIds shorter than clickUrls, and
			// fetchBanners then skips the trailing indexes.
			Log.i(logTag, "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE, storeBannerIds()");
			Log.i(logTag, "error = "+e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks the tokens that e returns for the stream and stores each recognised value in a static
	 * TrackingStore field. The outer loop runs until a token whose a() is 16 and whose d() is
	 * 'sn'.
	 */
	private static void parseRuntimeConfig(InputStream inputStream){
		
		try{
			Log.i(logTag, "parseRuntimeConfig()");
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
    		e parser = new e(inputStreamReader);
    		
    		parser.b();
    		boolean boolValue = true;
    		Log.i(logTag, "parsing sn");
    		parser.a("sn");
    		Log.i(logTag, "parsing sn after");
    		while(boolValue)
            {
    			b currentToken = parser.a();
    			// Only a token whose a() is 64 and whose d() is 'pId' opens the inner loop. Any
    			// other token is passed over until the end check below.
    			if((currentToken.a() == 64))
    			{    
    				String elementName = currentToken.d();
    				Log.i(logTag, "parsing pId");
    				if(elementName.equals("pId"))
    				{
    					Log.i(logTag, "parsing pId/");
    					while(true)
    					{
    						// The inner loop ends on a token whose a() is 16 and whose d() matches
    						// the name that opened it, which here is 'pId'.
    						if((currentToken.a() == 16) && (currentToken.d().equals(elementName)))
    						{
    							break;
    						}
    						currentToken = parser.a();
    						// For each recognised name, the next token supplies the value through
    						// e(), and a null e() stores "". The continue returns to the end check
    						// with that value token.
    						if((currentToken.a() == 64) && (currentToken.d().equals("aa"))){

    							currentToken = parser.a();
    							// sessionId is set here, but it is not among the values
    							// readRuntimeConfig saves to the config store.
    							if(currentToken.e() != null)
    							{
    								// For aa, ab and ac the value is parsed as a whole number,
    								// multiplied by 1000 and kept as a string, so '30' becomes
    								// '30000'. A non-numeric value throws NumberFormatException,
    								// which the outer catch logs, and every later field stays
    								// unparsed. Products past the int range wrap around.
    								TrackingStore.sessionId = ""+(Integer.parseInt(currentToken.e())*1000);
    							}
    							else
    							{
    								TrackingStore.sessionId = "";
    							}
    							continue;

    						}

    						if((currentToken.a() == 64) && (currentToken.d().equals("ab")))
    						{
    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.appVersion = ""+(Integer.parseInt(currentToken.e())*1000);
    							}
    							else
    								TrackingStore.appVersion = "";
    							continue;
    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("ac"))){
    							
    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.timezone = ""+(Integer.parseInt(currentToken.e())*1000);
    							}
    							else
    								TrackingStore.timezone = "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("ad"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								// From ad onward each value is stored as text, unchanged.
    								TrackingStore.screenSize = (currentToken.e());
    							}
    							else
    								TrackingStore.screenSize = "";
    							continue;

    						}

    						if((currentToken.a() == 64) && (currentToken.d().equals("ae"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.connectionType = (currentToken.e());
    							}
    							else
    								TrackingStore.connectionType = "";
    							continue;

    						}

    						if((currentToken.a() == 64) && (currentToken.d().equals("af"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.manufacturer = (currentToken.e());
    							}
    							else
    								TrackingStore.manufacturer= "";
    							continue;

    						}

    						if((currentToken.a() == 64) && (currentToken.d().equals("ag"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.brand = (currentToken.e());
    							}
    							else
    								TrackingStore.brand= "";
    							continue;

    						}

    						if((currentToken.a() == 64) && (currentToken.d().equals("ah"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.language = (currentToken.e());
    							}
    							else
    								TrackingStore.language = "";
    							continue;

    						}

    						if((currentToken.a() == 64) && (currentToken.d().equals("ai"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.packageName = (currentToken.e());
    							}
    							else
    								TrackingStore.packageName= "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("aj"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.userAgent = (currentToken.e());
    							}
    							else
    								TrackingStore.userAgent= "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("ak"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.appId = (currentToken.e());
    							}
    							else
    								 TrackingStore.appId= "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("al"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.countryCode = (currentToken.e());
    							}
    							else
    								TrackingStore.countryCode= "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("am"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.deviceModel = (currentToken.e());
    							}
    							else
    								TrackingStore.deviceModel= "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("an"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.osVersion = (currentToken.e());
    							}
    							else
    								TrackingStore.osVersion= "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("ao"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.networkType = (currentToken.e());
    							}
    							else
    								TrackingStore.networkType= "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("ap"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.carrierName = (currentToken.e());
    							}
    							else
    								TrackingStore.carrierName= "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("aq"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.locale = (currentToken.e());
    							}
    							else
    								TrackingStore.locale= "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("ar"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.advertiserId = (currentToken.e());
    							}
    							else
    								TrackingStore.advertiserId= "";
    							continue;

    						}
    						
    						if((currentToken.a() == 64) && (currentToken.d().equals("as"))){

    							currentToken = parser.a();
    							if(currentToken.e() != null)
    							{
    								TrackingStore.bundleName = (currentToken.e());
    							}
    							else
    								TrackingStore.bundleName= "";
    							continue;

    						}
    					}
    				}
    			}
    			// Parsing stops at a token whose a() is 16 and whose d() is 'sn', and no tokens
    			// after it are read.
    			if((currentToken.a() == 16) && (currentToken.d().equals("sn")))
    			{
    				boolValue = false;
    			}
    		}
		}
		catch (Exception e) 
		{
			// Any exception ends the parse. Fields already assigned keep their new values, and the
			// rest keep whatever they held before.
			Log.i(logTag, "parseRuntimeConfig(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE = "+e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Buffers the whole config response and parses it if both markers are present. It then saves
	 * the resulting TrackingStore values through the config store.
	 */
	private void readRuntimeConfig(InputStream inputStream){
		DataInputStream dataInputStream = null; 
		ByteArrayOutputStream byteArrayOutputStream = null;
		byte[] byteArrayBuffer = null;
		try{
			dataInputStream = new DataInputStream(inputStream);
			byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] inputBuffer = new byte[5000]; 
			int intVal=0;
			// Each call reads up to 5000 bytes and only the count actually read is appended, so a
			// short last read adds no stale bytes.
			while((intVal = dataInputStream.read(inputBuffer, 0, 5000)) != -1)
			{
				byteArrayOutputStream.write(inputBuffer,0, intVal);
				inputBuffer=new byte[5000];
			}
			byteArrayBuffer = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.flush();
			// The bytes are decoded with the platform default charset for the marker test only.
			// The parse reads the raw bytes again.
			String responseStr = new String(byteArrayBuffer);
			// Both '<sn>' and '<pId>' must appear as plain substrings. Otherwise both flags clear
			// and run() retries on a later pass.
			if (responseStr.contains("<sn>") && (responseStr.contains("<pId>")))
			{
				// This is set before parsing, so a parse that fails part way still counts as done
				// and run() does not fetch the config again.
				configParsed = true;
				ByteArrayInputStream responseInputStream = new ByteArrayInputStream(byteArrayBuffer);
				parseRuntimeConfig(responseInputStream);
				configStore.open();
				Cursor tabCursor = configStore.fetchAllConfigs();
				// An empty table gets a row inserted. Otherwise updateConfig is called instead of
				// adding another row.
				if(tabCursor.getCount() <= 0){
					// Eighteen values are passed, starting at appVersion.
					configStore.insertConfig(TrackingStore.appVersion, TrackingStore.timezone, TrackingStore.screenSize, TrackingStore.connectionType, TrackingStore.manufacturer, TrackingStore.brand, TrackingStore.language, TrackingStore.packageName, TrackingStore.userAgent, TrackingStore.appId, TrackingStore.countryCode, TrackingStore.deviceModel, TrackingStore.osVersion, TrackingStore.networkType, TrackingStore.carrierName, TrackingStore.locale, TrackingStore.advertiserId, TrackingStore.bundleName);
				}
				else{
					configStore.updateConfig(TrackingStore.appVersion, TrackingStore.timezone, TrackingStore.screenSize, TrackingStore.connectionType, TrackingStore.manufacturer, TrackingStore.brand, TrackingStore.language, TrackingStore.packageName, TrackingStore.userAgent, TrackingStore.appId, TrackingStore.countryCode, TrackingStore.deviceModel, TrackingStore.osVersion, TrackingStore.networkType, TrackingStore.carrierName, TrackingStore.locale, TrackingStore.advertiserId, TrackingStore.bundleName);
				}
				tabCursor.close();
			}
			else{
				configParsed = false;
				fetchInProgress = false;
			}
		} 
		catch (Exception e) 
		{
			Log.i(logTag, "parseRuntimeConf(), 1EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE "+e.toString());
			e.printStackTrace();
			// configParsed is left as it is. An exception after the marker check therefore still
			// blocks refetching, while one during the read lets a later pass retry.
			fetchInProgress = false;
		}
		finally
		{
			try
			{
				if(byteArrayOutputStream != null)
					byteArrayOutputStream.close();
				// Closing the DataInputStream also closes the stream that ServerCommunication
				// returned.
				if(dataInputStream != null)
					dataInputStream.close();
			}
			catch (Exception e) 
			{
				Log.i(logTag, "parseRuntimeConf(), 2EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE "+e.toString());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Clears the zone vectors and refills them from the delivery response, adding one entry per
	 * recognised child of each 'zone' token. The walk works like parseRuntimeConfig: names come
	 * from d() of tokens whose a() is 64, values come from e() of the following token, and a token
	 * with a() 16 and d() 'seventynine' ends it.
	 */
	private static void parseZones(InputStream inputStream){
		
		try{
		
			// bannerIds is not cleared here, because storeBannerIds rebuilds it afterwards.
			if((bannerContents != null) && (bannerContents.size() > 0)){
				bannerContents.removeAllElements();
			}
			if((clickUrls != null) && (clickUrls.size() > 0)){
				clickUrls.removeAllElements();
			}
			if((logUrls != null) && (logUrls.size() > 0)){
				logUrls.removeAllElements();
			}
			if((types != null) && (types.size() > 0)){
				types.removeAllElements();
			}
			if((contentTypes != null) && (contentTypes.size() > 0)){
				contentTypes.removeAllElements();
			}
			if((zoneIds != null) && (zoneIds.size() > 0)){
				zoneIds.removeAllElements();
			}
			if((vdTracks != null) && (vdTracks.size() > 0)){
				vdTracks.removeAllElements();
			}
			if((heights != null) && (heights.size() > 0)){
				heights.removeAllElements();
			}
			if((widths != null) && (widths.size() > 0)){
				widths.removeAllElements();
			}
			
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			e parser = new e(inputStreamReader);
			parser.b();
			boolean boolValue = true;
			parser.a("seventynine");
            while(boolValue)
            {
            	b currentToken = parser.a();
            	if((currentToken.a() == 64))
            	{    
            		String elementName = currentToken.d();
            		if(elementName.equals("zone"))
            		{
            			while(true)
            			{
            				if((currentToken.a() == 16) && (currentToken.d().equals(elementName)))
            				{
            					break;
            				}
            				currentToken = parser.a();
            				// A null value is stored as "", so an element that is present but
            				// empty still keeps the lists aligned. A zone that lacks an element
            				// adds nothing, which leaves that list one shorter.
            				if((currentToken.a() == 64) && (currentToken.d().equals("type"))){
            					
            					currentToken = parser.a();
            					if(currentToken.e() != null)
            					{
            						types.add((currentToken.e()));
            					}
            					else
            						types.add("");
            					continue;
            					
            				}
            				
            				if((currentToken.a() == 64) && (currentToken.d().equals("contenttype"))){
            					
            					currentToken = parser.a();
            					if(currentToken.e() != null)
            					{
            						contentTypes.add((currentToken.e()));
            					}
            					else
                            		contentTypes.add("");
            					continue;
            					
            				}
            				
            				if((currentToken.a() == 64) && (currentToken.d().equals("width"))){
            					
            					currentToken = parser.a();
            					if(currentToken.e() != null)
            					{
            						widths.add((currentToken.e()));
            					}
            					else
            						widths.add("");
            					continue;
            					
            				}
            				
            				if((currentToken.a() == 64) && (currentToken.d().equals("height"))){
                				
                				currentToken = parser.a();
                				if(currentToken.e() != null)
                				{
                					heights.add((currentToken.e()));
                				}
                				else
                            		heights.add("");
                				continue;
                				
                			}
            				
                			if((currentToken.a() == 64) && (currentToken.d().equals("clickUrl"))){
                				
                				currentToken = parser.a();
                				if(currentToken.e() != null)
                				{
                					 // clickUrl, logUrl, bannerContent and vdTrack are URL-decoded
                					 // with the platform default charset, so 'a%3Db' becomes 'a=b'
                					 // and '+' becomes a space. type, contenttype, width, height
                					 // and zoneid are stored as given.
                					 clickUrls.add(URLDecoder.decode((currentToken.e())));
                				}
                				else
                					clickUrls.add("");
                				continue;
                				
                			}
                			if((currentToken.a() == 64) && (currentToken.d().equals("logUrl"))){
                				
                				currentToken = parser.a();
                				if(currentToken.e() != null)
                				{
                					 logUrls.add((URLDecoder.decode(currentToken.e())));
                				}
                				else
                					logUrls.add("");
                				continue;
                				
                			}
                			if((currentToken.a() == 64) && (currentToken.d().equals("bannerContent"))){
                				
                				currentToken = parser.a();
                				if(currentToken.e() != null)
                				{
                					bannerContents.add((URLDecoder.decode(currentToken.e())));
           				}
                				else
                					bannerContents.add("");
                				continue;
                				
                			}
                			if((currentToken.a() == 64) && (currentToken.d().equals("zoneid"))){
                				
                				currentToken = parser.a();
                				if(currentToken.e() != null)
                				{
                					zoneIds.add((currentToken.e()));
                				}
                				else
                					zoneIds.add("");
                				continue;
                				
                			}
                			
                			if((currentToken.a() == 64) && (currentToken.d().equals("vdTrack"))){
                				
                				currentToken = parser.a();
                				if(currentToken.e() != null)
                				{
                					String vdTracksString = currentToken.e();
                					boolean boolVal = TrackingStore.debugEnabled;
                					vdTracks.add(URLDecoder.decode(vdTracksString));
                				}
                				else
                					vdTracks.add("");
                				continue;
                				
                			}
            			}
            		}
            	}
            	// No tokens after this closing check are read.
            	if((currentToken.a() == 16) && (currentToken.d().equals("seventynine")))
    			{
            		boolValue = false;
   				}
            }
		}
		catch (Exception e) 
		{
			// The failure is only logged, with no stack trace. The vectors keep the entries added
			// before it, possibly with unequal lengths.
			Log.i(logTag, "parse(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			Log.i(logTag, "Error: "+e.toString());
		}
	    	
	}
}
