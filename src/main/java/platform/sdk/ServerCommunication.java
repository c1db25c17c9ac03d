/*
 * Sends HTTP GET requests for logging, video tracking, runtime settings and ad data. fetchData
 * resets the shared fields and starts a DataFetchThread, which calls openTrackingConnection and
 * reads the body. fetchData then polls those fields every 200 ms until status reads "success", its
 * wait budget is spent or polling is cleared. openTrackingConnection drains the TrackingStore
 * timing lists into one encoded parameter string, with device and location details, so each queued
 * value is sent at most once. Because polling is static, an IOException in any instance's
 * openTrackingConnection ends the wait in fetchData.
 */
package platform.sdk;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Random;

/**
 * Sends tracking GET requests and fetches response bodies. Instance fields are shared with
 * DataFetchThread, which writes byteArr, status, dataComplete, is and dis while fetchData polls
 * them.
 */
public final class ServerCommunication {

	/**
	 * Milliseconds. Used as the connect and read timeouts and as the wait budget counted by
	 * fetchData.
	 */
	static int timeout = 4000;
	/**
	 * Set by fetchData when its budget runs out; DataFetchThread then skips reading the body of a
	 * late response.
	 */
	boolean aborted;
	/**
	 * Set only by openTrackingConnection on a 200 response; DataFetchThread reads the body only
	 * while it is true.
	 */
	boolean dataReceived;
	/**
	 * Set by DataFetchThread after status, once byteArr is stored; volatile so the polling loop in
	 * fetchData sees it.
	 */
	volatile boolean dataComplete;

	final String logTag = "SC";
	/**
	 * Null until DataFetchThread stores a full body; fetchData returns whatever it holds when its
	 * loop ends.
	 */
	byte[] byteArr;
	/**
	 * Streams of the current attempt, shared with DataFetchThread, which closes and nulls both
	 * after every attempt.
	 */
	DataInputStream dis = null;
	InputStream is = null;
	/**
	 * Number of attempts DataFetchThread makes; at 1 a failed request is not retried.
	 */
	int noOfTime = 1;

	/**
	 * DataFetchThread writes "success"; fetchData checks it case-insensitively and clears it.
	 */
	volatile String status = "";
	String url = "";
	/**
	 * Budget counter for fetchData, counted against timeout but not in real milliseconds;
	 * openTrackingConnection jumps it to timeout on a non-200 response.
	 */
	int totalWait = 0;

	static public volatile boolean polling = true;
	/**
	 * Incremented here on a non-200 response and by DataFetchThread for bodies under 200 bytes;
	 * neither resets it.
	 */
	static int totalErr = 0;

	/**
	 * Used in this class only for getLocation in openTrackingConnection.
	 */
	DeviceInfo utils = new DeviceInfo();

	/**
	 * Appends a random cb value, which can be negative, so repeated calls usually differ: logUrl
	 * "...?a=1" with randomNum -42 becomes "...?a=1&cb=-42". The body is never read. Only the
	 * response code is fetched, and the time until it arrives goes into impressionTimes, which is
	 * later sent as mt. No timeout is set, and failures are only printed.
	 */
	public static void sendLogRequest(String logUrl) {
		HttpURLConnection urlConnection = null;
		Random rand = new Random();
		int randomNum = rand.nextInt();
		String finalData = logUrl + "&cb=" + randomNum;
		URL url;
		try {
			url = new URL(finalData);

			long requestTime = System.currentTimeMillis();
			URLConnection connection = url.openConnection();

			if (connection instanceof HttpURLConnection) {
				urlConnection = (HttpURLConnection) connection;
			} else {
				throw new IOException("URL is not an Http URL");
			}
			urlConnection.setAllowUserInteraction(false);
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			int resCode = urlConnection.getResponseCode();
			long responseTime = System.currentTimeMillis();
			responseTime = responseTime - requestTime;
			TrackingStore.impressionTimes.add(responseTime);
			Log.i("SC", "openHttpConnectionForLogURL()  resCode = " + resCode);
			urlConnection.disconnect();
		} catch (MalformedURLException e) {
			Log.i("SC", " MalformedURLException Error is = " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like sendLogRequest but adds no cb value and logs only when debugEnabled is set. The
	 * time goes into videoTrackTimes, which is later sent as vt, and an IOException is dropped
	 * without output.
	 */
	public static void sendVideoTrackRequest(String videoTrackURL) {
		HttpURLConnection urlConnection = null;

		URL url;
		try {
			url = new URL(videoTrackURL);

			long requestTime = System.currentTimeMillis();
			URLConnection connection = url.openConnection();

			if (connection instanceof HttpURLConnection) {
				urlConnection = (HttpURLConnection) connection;
			} else {
				throw new IOException("URL is not an Http URL");
			}
			urlConnection.setAllowUserInteraction(false);
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			int resCode = urlConnection.getResponseCode();
			long responseTime = System.currentTimeMillis();
			responseTime = responseTime - requestTime;
			TrackingStore.videoTrackTimes.add(responseTime);
			if (TrackingStore.debugEnabled) {
				Log.i("SC", "openHttpConnectionForVideoTrack()  resCode = " + resCode);
			}
			urlConnection.disconnect();
		} catch (MalformedURLException e) {
			Log.i("SC", " MalformedURLException Error is = " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			// tracking failures are ignored
		}

	}

	/**
	 * Returns the open body stream only for a 200 response; any other code, a non-HTTP URL or an
	 * I/O error gives null. The connection is not disconnected here, so closing the stream is left
	 * to the caller.
	 */
	public static InputStream fetchRuntimeConfig(String zoneUrl) {
		InputStream urlStream = null;
		HttpURLConnection urlConnection = null;
		URL url;
		try {
			url = new URL(zoneUrl);

			long requestTime = System.currentTimeMillis();
			URLConnection connection = url.openConnection();

			if (connection instanceof HttpURLConnection) {
				urlConnection = (HttpURLConnection) connection;
			} else {
				throw new IOException("URL is not an Http URL");
			}
			urlConnection.setAllowUserInteraction(false);
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(timeout);
			urlConnection.setReadTimeout(timeout);
			urlConnection.connect();

			int resCode = urlConnection.getResponseCode();	
			if (resCode == 200) {
				urlStream = urlConnection.getInputStream();
			}
			Log.i("SC", "openHttpConnectionForRuntimeConfParams()  resCode = " + resCode);
		} catch (MalformedURLException e) {
			Log.i("SC", " MalformedURLException Error is = " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return urlStream;

	}

	/**
	 * Blocks the caller until the fetch thread reports success, the budget is spent or polling is
	 * cleared elsewhere, then returns byteArr, which is null unless a body was read.
	 */
	public final byte[] fetchData(String s) {
		boolean debug = TrackingStore.debugEnabled;
		// All shared fields are reset first because the instance may be reused. polling
		// is static, so it is shared across instances.
		polling = true;
		aborted = false;
		dataReceived = false;
		dataComplete = false;
		byteArr = null;

		status = "";
		totalWait = 0;
		url = s;

		dataReceived = false;
		dataComplete = false;
		DataFetchThread dataFetchThread = new DataFetchThread(this, url);
		dataFetchThread.start();

		// poll until the fetch thread reports success or the wait exceeds the timeout
		while (polling) {
			try {
				// totalWait grows by 100 per pass while each pass sleeps 200 ms, so with timeout
				// 4000 the abort comes on pass 41, about 8 seconds in.
				if (totalWait < timeout && !dataComplete) {
					totalWait += 100;
				} else {
					if (totalWait >= timeout && !dataComplete) {
						aborted = true;
						polling = false;
						HandleLayout.appended = true;

						// The fetch thread is not stopped here; aborted only makes it skip reading
						// a body it has not yet started.
						totalWait = 0;
						break;
					}
					// Reached once dataComplete is set; the status check below then ends the loop,
					// since DataFetchThread writes status before dataComplete.
					totalWait = 0;
				}
				Thread.sleep(200);

			} catch (Exception e) {

			}

			if (status.equalsIgnoreCase("success")) {
				status = "";
				polling = false;
			}

		}
		if (byteArr != null) {
			Log.i(logTag, "fetchData(), returning byteArr with length = " + byteArr.length);
		} else {
			Log.i(logTag, "***************fetchData(), returning byteArr as null from ServerCommunication");
		}
		return byteArr;

	}

	/**
	 * Builds the parameter string from queued timings and device details, appends it encoded to
	 * theURL and sends a GET that uses timeout for both connect and read. Only a 200 response
	 * returns a stream and sets dataReceived. Other codes add to totalErr and exhaust fetchData's
	 * budget, an IOException clears polling, and a malformed URL is only logged.
	 */
	public final InputStream openTrackingConnection(String theURL) {
		HttpURLConnection urlConnection = null;
		InputStream urlStream = null;
		URL url;
		boolean debug = TrackingStore.debugEnabled;

		StringBuilder videoTimeSb = new StringBuilder();
		StringBuilder adTimeSb = new StringBuilder();
		StringBuilder otherTimeSb = new StringBuilder();
		StringBuilder strBuMTimes = new StringBuilder();
		StringBuilder strBuDashSepaVideoTrack = new StringBuilder();
		StringBuilder strBuSttng = new StringBuilder();
		String strFinalData;

		try {
			// The whole string, this leading & included, goes through URLEncoder below, so
			// "&rt=120" reaches the server as "%26rt%3D120", appended to theURL as a single value.
			strBuSttng.append("&");

			// The duration from DataFetchThread's last read is sent once and then zeroed.
			if (TrackingStore.lastRequestDuration > 0) {
				String rt = TrackingStore.lastRequestDuration + "";
				TrackingStore.lastRequestDuration = 0;
				strBuSttng.append("rt=");
				strBuSttng.append(rt + "&");
			}

			int videoTimeArraySize = TrackingStore.videoTimes.size();
			int adTimeArraySize = TrackingStore.adTimes.size();
			int otherTimeArraySize = TrackingStore.otherTimes.size();

			// videoTimes, adTimes and otherTimes share one ct list in that order: [3], [] and [7,
			// 8] give "ct=3,7,8&". Each list is cleared after it is read.
			if (videoTimeArraySize > 0 || adTimeArraySize > 0 || otherTimeArraySize > 0) {
				strBuSttng.append("ct=");
				for (int i = 0; i < videoTimeArraySize; i++) {
					if (i > 0) {
						videoTimeSb.append(",");
					}
					String time = TrackingStore.videoTimes.get(i) + "";
					videoTimeSb.append(time);
				}
				if (videoTimeArraySize > 0) {
					strBuSttng.append(videoTimeSb + ",");
				}
				TrackingStore.videoTimes.clear();

				for (int i = 0; i < adTimeArraySize; i++) {
					if (i > 0) {
						adTimeSb.append(",");
					}
					String time = TrackingStore.adTimes.get(i) + "";
					adTimeSb.append(time);
				}
				if (adTimeArraySize > 0) {
					strBuSttng.append(adTimeSb + ",");
				}
				TrackingStore.adTimes.clear();

				for (int i = 0; i < otherTimeArraySize; i++) {
					if (i > 0) {
						otherTimeSb.append(",");
					}
					String time = TrackingStore.otherTimes.get(i) + "";
					otherTimeSb.append(time);
				}
				if (otherTimeArraySize > 0) {
					strBuSttng.append(otherTimeSb + "&");
				}
				TrackingStore.otherTimes.clear();

				// A trailing comma, left when otherTimes is empty, becomes the closing &, so ct
				// always ends in a single &.
				String checkLast = strBuSttng.toString();
				if (checkLast.charAt(checkLast.length() - 1) == ',') {
					strBuSttng.deleteCharAt(strBuSttng.length() - 1);
					strBuSttng.append("&");
				} else if (checkLast.charAt(checkLast.length() - 1) != '&') {
					strBuSttng.append("&");
				}
				if (TrackingStore.debugEnabled) {
					Log.i(logTag, "After clearing, SingleT.arrListTimeVideo.size() = " + TrackingStore.videoTimes.size());
				}
			}

			// impressionTimes holds the times recorded by sendLogRequest.
			int iSize = TrackingStore.impressionTimes.size();
			if (iSize > 0) {
				strBuSttng.append("mt=");
				for (int i = 0; i < iSize; i++) {
					if (i > 0) {
						strBuMTimes.append(",");
					}
					String time = TrackingStore.impressionTimes.get(i) + "";
					strBuMTimes.append(time);
				}
				if (iSize > 0) {
					strBuSttng.append(strBuMTimes + "&");
				}
				TrackingStore.impressionTimes.clear();
				if (TrackingStore.debugEnabled) {
					Log.i(logTag, "After clearing, SingleT.arrListTimeImpressions.size() = " + TrackingStore.impressionTimes.size());
				}
			}

			// Values are joined with dashes and no & follows; the check before on= supplies it, as
			// in "vt=120-95&on=android".
			int iiSize = TrackingStore.videoTrackTimes.size();
			if (iiSize > 0) {
				strBuSttng.append("vt=");
				for (int i = 0; i < iiSize; i++) {
					if (i > 0) {
						strBuDashSepaVideoTrack.append("-");
					}
					String time = TrackingStore.videoTrackTimes.get(i) + "";
					strBuDashSepaVideoTrack.append(time);
				}
				if (iiSize > 0) {
					strBuSttng.append(strBuDashSepaVideoTrack);
				}
				TrackingStore.videoTrackTimes.clear();
				if (TrackingStore.debugEnabled) {
					Log.i(logTag, "After clearing, SingleT.arrListTimeVidTrack.size() = " + TrackingStore.videoTrackTimes.size());
				}
			}

			// on, uidht, uidt and v are fixed values, so they are always sent.
			String theOS = "android";
			if (theOS != "") {
				if (strBuSttng.charAt(strBuSttng.length() - 1) != '&') {
					strBuSttng.append("&");
				}
				strBuSttng.append("on=");
				strBuSttng.append(theOS);
			}

			String version = DeviceInfo.getOsVersion();
			if (version != "") {
				strBuSttng.append("&");
				strBuSttng.append("ov=");
				strBuSttng.append(version);
			}

			String constr = DeviceInfo.getNetworkGeneration(HandleLayout.context);
			if (constr != "") {
				strBuSttng.append("&");
				strBuSttng.append("cs=");
				strBuSttng.append(constr);
			}

			String connectionType = DeviceInfo.getNetworkType(HandleLayout.context);
			if (connectionType != "") {
				strBuSttng.append("&");
				strBuSttng.append("nc=");
				strBuSttng.append(connectionType);
			}



			String packageName = DeviceInfo.getAppPackageName(HandleLayout.context);
			if (packageName != "") {
				strBuSttng.append("&");
				strBuSttng.append("pn=");
				strBuSttng.append(packageName);
			}

			String uidht = "md5";
			if (uidht != "") {
				strBuSttng.append("&");
				strBuSttng.append("uidht=");
				strBuSttng.append(uidht);
			}

			String uidType = "android_id";
			if (uidType != "") {
				strBuSttng.append("&");
				strBuSttng.append("uidt=");
				strBuSttng.append(uidType);
			}

			// uid is left out when getHashedDeviceId returns null.
			String uId = DeviceInfo.getHashedDeviceId(HandleLayout.context);
			if (uId != null && uId != "") {
				strBuSttng.append("&");
				strBuSttng.append("uid=");
				strBuSttng.append(uId);
			}

			String trackingVersion = "2.00";
			if (trackingVersion != "") {
				strBuSttng.append("&");
				strBuSttng.append("v=");
				strBuSttng.append(trackingVersion);
			}

			String carrier = DeviceInfo.getCarrierName(HandleLayout.context);
			if (carrier != "") {
				strBuSttng.append("&");
				strBuSttng.append("gcr=");
				strBuSttng.append(carrier);
			}

			double[] latlong = utils.getLocation(HandleLayout.context);
			// A location of exactly (0, 0) counts as none, so glt, gln, gct and gcn are all
			// skipped for it.
			if (latlong[0] != 0 || latlong[1] != 0) {
				String lat = String.valueOf(latlong[0]);
				String lon = String.valueOf(latlong[1]);
				strBuSttng.append("&");
				strBuSttng.append("glt=");
				strBuSttng.append(lat);
				strBuSttng.append("&");
				strBuSttng.append("gln=");
				strBuSttng.append(lon);
			}

			if (latlong[0] != 0 || latlong[1] != 0) {
				// Entries 1 and 2 of the returned array are sent as gct and gcn.
				String[] countryArr = DeviceInfo.getAddressFromLocation(HandleLayout.context, latlong[0], latlong[1]);
				if (countryArr[1] != "" || countryArr[2] != "") {
					strBuSttng.append("&");
					strBuSttng.append("gct=");
					strBuSttng.append(countryArr[1]);
					strBuSttng.append("&");
					strBuSttng.append("gcn=");
					strBuSttng.append(countryArr[2]);
				}
			}

			String strUrl = String.valueOf(theURL);
			// URLEncoder.encode without a charset argument uses the platform default encoding.
			strUrl += URLEncoder.encode(strBuSttng.toString());

			url = new URL(strUrl);
			URLConnection connection = url.openConnection();
			if (connection instanceof HttpURLConnection) {
				urlConnection = (HttpURLConnection) connection;
			} else {
				throw new IOException("URL is not an Http URL");
			}
			urlConnection.setRequestMethod("GET");
			strFinalData = strUrl;

			if (TrackingStore.debugEnabled) {
				Log.i(logTag, "strFinalData = " + strFinalData.toString());
			}
			urlConnection.setConnectTimeout(timeout);
			urlConnection.setReadTimeout(timeout);
			urlConnection.connect();

			int resCode = urlConnection.getResponseCode();

			Log.i(logTag, "openHttpConnection(), resCode = " + resCode);
			if (TrackingStore.debugEnabled) {
				Log.i(logTag, "openHttpConnection(), resCode = " + resCode);
			}
			if (resCode == 200) {
				dataReceived = true;
				urlStream = urlConnection.getInputStream();
			} else {
				totalErr++;
				// Makes fetchData take its abort branch on the next poll.
				totalWait = 0 + timeout;
			}
		}

		catch (MalformedURLException e) {
			Log.i(logTag, " MalformedURLException Error is = " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			// Ends fetchData's polling loop without setting aborted.
			polling = false;
			e.printStackTrace();
		} finally {
			// The connection is released unless its body stream is handed back.
			if (urlStream == null && urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return urlStream;
	}

}
