package platform.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * This listener stores the latitude and longitude
 */
final class CoordinateListener implements LocationListener
{
	final DeviceInfo owner;
    private final double[] coords;
    
    CoordinateListener(final DeviceInfo owner, final double coords[])
    {
        this.owner = owner;
        this.coords = coords;
    }

	@Override
	public final void onLocationChanged(final Location location)
	{
		final double latitude = location.getLatitude();
		final double longitude = location.getLongitude();
        // Writes into the array that getLocation returned. Each new fix replaces the caller's
        // values in place, on the main thread.
        coords[0] = latitude;//stash it..
        coords[1] = longitude;//stash it.. 
	}

	@Override
	public final void onProviderDisabled(final String provider) {}

	@Override
	public final void onProviderEnabled(final String provider) {}

	@Override
	public final void onStatusChanged(final String provider, final int status, final Bundle extras) {}
}
