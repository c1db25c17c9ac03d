package platform.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

/**
 * Background worker for fetchData. It runs openTrackingConnection up to owner.noOfTime times,
 * until one succeeds, and reads the whole body into owner.byteArr.
 */
final class DataFetchThread extends Thread {

	private final String url;
	final ServerCommunication owner;

	DataFetchThread(ServerCommunication communication, String urlStr) {
		owner = communication;
		url = urlStr;
	}

	@Override
	public final void run() {
		for (int i = 0; i < owner.noOfTime; i++) {
			try {

				long reqTime = System.currentTimeMillis();
				owner.is = owner.openTrackingConnection(url);
				// Skips reading on a non-200 response or once fetchData has given up. The finally
				// block still closes the streams.
				if (!owner.dataReceived || owner.aborted || owner.is == null)
					continue;

				if (owner.is != null) {
					owner.dis = new DataInputStream(owner.is);
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int bytesRead;
				byte[] chunk;
				chunk = new byte[5000];
				while ((bytesRead = owner.dis.read(chunk, 0, 5000)) != -1) {
					baos.write(chunk, 0, bytesRead);
					chunk = new byte[5000];
				}
				owner.byteArr = baos.toByteArray();
				baos.flush();
				// Reported as rt= by the next openTrackingConnection call.
				TrackingStore.lastRequestDuration = System.currentTimeMillis() - reqTime;
				Log.i("SC", "byteArr.length = " + owner.byteArr.length);
				// Bodies under 200 bytes still count as success but raise the error counter.
				if (owner.byteArr.length < 200)
					ServerCommunication.totalErr++;
				if (TrackingStore.debugEnabled) {
					Log.i("SC", "byteArr.length = " + owner.byteArr.length);
				}
				// status must be set for fetchData to leave its loop.
				owner.status = "success";
				owner.dataComplete = true;
				baos.close();
				break;
			} catch (Exception e) {
				Log.i("SC", "requestToServer(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
				Log.i("SC", "error: " + e.toString());
				e.printStackTrace();
				continue;
			} finally {
				try {
					if (owner.dis != null) {
						owner.dis.close();
						owner.dis = null;
					}
				} catch (Exception closeError) {
					Log.i("SC", "requestToServer(), error(in finally) = " + closeError.toString());
				}
				try {
					if (owner.is != null) {
						owner.is.close();
						owner.is = null;
					}
				} catch (Exception closeError) {
					Log.i("SC", "requestToServer(), error(in finally) = " + closeError.toString());
				}
			}
		}
	}
}
