package platform.sdk;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * DeviceInfo - This class handles the getting of the 
 * device specific information
 */
public final class DeviceInfo 
{
	/**
	 * This takes the context and returns the generation
	 * of the mobile data network, empty for WiFi or unknown
	 * @param context
	 * @return 2G, 3G, 4G or empty
	 */
	public static String getNetworkGeneration(final Context context)
	{
		// Any failure, including having no active network, ends in the catch below and returns an
		// empty string.
		try 
		{
			final ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// getActiveNetworkInfo returns null when there is no default network. The next line
			// then throws, and the catch returns empty.
			final NetworkInfo currentNetInfo = connManager.getActiveNetworkInfo();
			final int currentNetworkType = currentNetInfo.getType();
			final int currentNetworkSubType = currentNetInfo.getSubtype();
			
			// Only mobile connections have a generation. Wi-Fi, any other connection type and
			// unlisted mobile subtypes all return empty.
			switch (currentNetworkType)
			{
			case ConnectivityManager.TYPE_WIFI:
				return "";
			case ConnectivityManager.TYPE_MOBILE:
				switch (currentNetworkSubType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return "2G";
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_GPRS:
					return "2G";
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_HSPA:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					return "4G";
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_LTE:
					return "4G";
				// Unknown
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					return "";
				default:
					return "";
				}
			default:
				return "";
			}
	   } 
		catch ( final Exception e )
		{
			e.printStackTrace();
			return "";
		}
	}
		
	
	/**
	 * This captures the current location of the device.
	 */
	public final double[] getLocation(final Context context)
	{
		// Stays {0, 0} when there is no last known fix. getAddressFromLocation treats that pair as
		// "no location".
		final double latLongArray[] = new double[2];

		try
		{
			final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);;

			// Returns a cached fix at once without waiting. It may be old, or null when the
			// provider has none.
			Location lastLocation = locationManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER );
			if(lastLocation != null)
			{
				final double latitude = lastLocation.getLatitude();
				final double longitude = lastLocation.getLongitude();
				
				latLongArray[0] = latitude;
				latLongArray[1] = longitude;
			}
			
			// The listener keeps this same array and overwrites it on each fix, so the caller's
			// copy changes in place after return. Updates come at most once per 86400000 ms (24
			// hours) and only after 10 m of movement. Fixes are delivered on the main Looper, so
			// the request is registered from any thread, including one without a Looper.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 86400000, 10, new CoordinateListener( this, latLongArray ), Looper.getMainLooper());
		} 
		catch (final Exception ex)
		{
			System.out.println("GET: Build LatLong Exception  = " + ex.getLocalizedMessage());
			System.out.println("GET: Build LatLong Exception  = " + ex.getMessage());
			ex.printStackTrace();
		}
		
		return latLongArray;
	}
	
	/**
	 * This captures the OS version of the device  
	 * @return OS version
	 */
	public static String getOsVersion () 
	{
		String osVersion = "";
		
		try 
		{
			osVersion = Build.VERSION.RELEASE;
		} 
		catch (final Exception e) 
		{
			e.printStackTrace();
		}
		
		return osVersion;
	}
	
	/**
	 * This  captures the device id of the device and returns 
	 * a 128-bit md5 hash of the device id 
	 */
	public static String getHashedDeviceId(final Context context) 
	{
		// Empty when the lookup throws, as it does without phone-state permission. Null when
		// getDeviceId returns null, because computeMd5 passes null through.
		String hashedDeviceId = "";
		
		try
		{
			final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String deviceId = telephonyManager.getDeviceId();
			hashedDeviceId = computeMd5(deviceId);
		} 
		catch (final Exception e) 
		{}

		return hashedDeviceId;
    }
	
	/**
	 * This hashes the device id using md5, null if there is no input
	 */
	private static String computeMd5(final String data)
	{
		final MessageDigest digest;

		String output = null;

		try
		{
			// A null input skips hashing and gives null, not an empty string.
			if (data != null)
			{
				digest = MessageDigest.getInstance("MD5");
				digest.update(data.getBytes(), 0, data.length());
				// Sign 1 keeps the 16-byte digest positive. Leading zeros are not padded, so the
				// result has at most 32 hex characters. A digest whose first byte is 0x0A gives 31
				// characters.
				output = new BigInteger(1, digest.digest()).toString(16);
			}

		}
		catch (final NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return output;
	}
	
	/**
	 * This  captures the carrier info of the device  
	 * @param 	context
	 * @return  Carrier info
	 */
	public static String getCarrierName(final Context context)
	{
		String carrierName = "";
		
		try 
		{
			final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Can be empty when the device is not registered on a network.
			carrierName = telephonyManager.getNetworkOperatorName();
		} 
		catch (final Exception e) 
		{}
		
		return carrierName;
	}
	
	/**
	 * This captures country name info from the latitude and longitude coordinates,  
	 * @param context
	 * @param lat
	 * @param lng
	 * @return a string array of feature name, locality and country name
	 */
	public static String[] getAddressFromLocation( final Context context,  double lat, double lng )
	{
		final String strExcepDef = "";
		
		// The order is fixed: [0] feature name, [1] locality, [2] country name.
		final String strPhyLoc[] = new String[3];
		strPhyLoc[0] = strExcepDef;
		strPhyLoc[1] = strExcepDef;
		strPhyLoc[2] = strExcepDef;
		
		// If request doesn't have latlong info,
		// then no need to get clear name for physical location
		if( lat == 0  && lng == 0 ) return strPhyLoc;

		final Geocoder gcd = new Geocoder (context, Locale.getDefault());
		try
		{
			// Asks for at most one result, and blocks while the geocoder looks it up. An empty
			// list makes get(0) throw, and the catch turns that into three empty strings.
			final List<Address> addressList = gcd.getFromLocation (lat, lng, 1);
			final Address address = addressList.get(0);
			
			// Country name
			final String strCountryName = address.getCountryName();			
			
			// City /Locality
			final String strCity = address.getLocality();			
			
			// feature name
			final String strFeatureName = address.getFeatureName();			
			
			// Address getters may return null for an unknown field, so an entry can be null rather
			// than empty.
			strPhyLoc[0] = strFeatureName;
			strPhyLoc[1] = strCity;
			strPhyLoc[2] = strCountryName;
		}
		// In case of exception, just leave the values as empty
		catch (final Exception ex)
	    {
			System.out.println("GET: Build getCountryName = " + ex.getMessage());
			strPhyLoc[0] = strExcepDef;
			strPhyLoc[1] = strExcepDef;
			strPhyLoc[2] = strExcepDef;
	    }
		
		return strPhyLoc;
	}
	
	/**
	 * This  captures the network info of the device  
	 * @param context
	 * @return network type of the device
	 */
	public static String getNetworkType(final Context context)
	{
		String networkType = "";
		
		try 
		{
			final ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			final NetworkInfo currentNetInfo = connManager.getActiveNetworkInfo();
			final int currentNetworkType = currentNetInfo.getType();
			final int currentNetworkSubType = currentNetInfo.getSubtype();

			// Unmatched types and subtypes do not return early. They leave the initial empty
			// string.
			switch (currentNetworkType) {
			// Wi-Fi gives "wifi". Mobile gives the radio family, "GSM" or "CDMA".
			case ConnectivityManager.TYPE_WIFI:
				networkType = "wifi"; 
				break;
			case ConnectivityManager.TYPE_MOBILE:
				switch (currentNetworkSubType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					networkType = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					networkType = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					networkType = "GSM";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					networkType = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					networkType = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					networkType = "GSM";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					networkType = "GSM";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					networkType = "GSM";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					networkType = "GSM";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkType = "GSM";
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					networkType = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					networkType = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					networkType = "GSM";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkType = "GSM";
					break;

				// Unknown
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} 
		catch (final Exception e) 
		{
			e.printStackTrace();
		}

		return networkType;
	}

	/**
	 * This  captures the package name 
	 * @param context
	 * @return package name
	 */
	public static String getAppPackageName(final Context context) 
	{
		String packageName = "";

		try 
		{
			packageName = context.getApplicationContext().getPackageName();
		} 
		catch (final Exception e) 
		{
			e.printStackTrace();
		}

		return packageName;
	}
}
