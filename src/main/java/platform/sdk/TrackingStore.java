/*
 * Static state shared across the SDK. The timing lists queue round-trip times until
 * openTrackingConnection joins them into the ct, mt and vt parameters and clears them, and
 * debugEnabled switches on the extra logging.
 */
package platform.sdk;

import java.util.ArrayList;
import java.util.Vector;

public final class TrackingStore {

	static String advertiserId;
	static String appId;
	static String appVersion;
	static String language;
	static String countryCode;
	static String timezone;
	static String sessionId;

	static String screenSize;
	static String deviceModel;
	static String osVersion;
	static String osName;
	static String deviceIp;
	static String brand;
	static String buildFingerprint;
	static String productModel;
	static String carrierName;
	static String networkType;
	static String connectionType;
	static String userAgent;
	static String manufacturer;
	static String packageName;
	static String locale;
	static String bundleName;

	public static Vector bannerViews = new Vector();
	public static Vector clickUrls = new Vector();
	public static Vector logUrls = new Vector();
	public static Vector layouts = new Vector();
	public static Vector pendingErrorUrls = new Vector();
	public static Vector pendingEventUrls = new Vector();

	static String clickUrl = "";
	static String logUrl = "";
	static String bannerContent = "";
	public static int errorCount = 0;

	/**
	 * Milliseconds taken by DataFetchThread's last successful read, sent once as rt and then reset
	 * to 0.
	 */
	static long lastRequestDuration = 0;

	/**
	 * videoTimes, adTimes and otherTimes are merged into one ct list, in that order.
	 */
	static ArrayList videoTimes = new ArrayList();
	static ArrayList adTimes = new ArrayList();
	static ArrayList otherTimes = new ArrayList();
	/**
	 * Filled by sendLogRequest.
	 */
	static ArrayList impressionTimes = new ArrayList();
	/**
	 * Filled by sendVideoTrackRequest and joined with dashes in vt.
	 */
	static ArrayList videoTrackTimes = new ArrayList();

	public static boolean debugEnabled = false;
}
