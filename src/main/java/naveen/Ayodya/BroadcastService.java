package naveen.Ayodya;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Started service with no binding. Each start schedules BroadcastTicker on the main-thread handler
 * after 10 seconds.
 */
public class BroadcastService extends Service {
	Intent displayIntent;
	final Handler handler = new Handler();
	int counter = 0;

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private Runnable displayTask = new BroadcastTicker(this);

	// Shows the selected shape image as a toast when enabled in the settings
	static void showShapeToast(BroadcastService service) {
		Toast toast = new Toast(service.getBaseContext());
		LinearLayout layout = new LinearLayout(service.getBaseContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setFocusable(false);
		layout.setFocusableInTouchMode(false);
		ImageView image = new ImageView(service.getBaseContext());
		SharedPreferences settings = service.getSharedPreferences("cube2settings", MODE_PRIVATE);
		String shape = settings.getString("cube2_shape", "");
		String toastState = settings.getString("tree", "");
		// An empty or one-character shape falls back to the app icon. A longer name outside
		// lipsch1 to lipsch10 leaves the image without a picture.
		if (shape.length() > 1) {
			if (shape.equals("lipsch1")) {
				image.setImageResource(R.drawable.h1);
			} else if (shape.equals("lipsch2")) {
				image.setImageResource(R.drawable.h2);
			} else if (shape.equals("lipsch3")) {
				image.setImageResource(R.drawable.h3);
			} else if (shape.equals("lipsch4")) {
				image.setImageResource(R.drawable.h4);
			} else if (shape.equals("lipsch5")) {
				image.setImageResource(R.drawable.h5);
			} else if (shape.equals("lipsch6")) {
				image.setImageResource(R.drawable.h6);
			} else if (shape.equals("lipsch7")) {
				image.setImageResource(R.drawable.h7);
			} else if (shape.equals("lipsch8")) {
				image.setImageResource(R.drawable.h8);
			} else if (shape.equals("lipsch9")) {
				image.setImageResource(R.drawable.h9);
			} else if (shape.equals("lipsch10")) {
				image.setImageResource(R.drawable.h10);
			}
		} else {
			image.setImageResource(R.drawable.icon);
		}
		layout.addView(image);
		layout.setGravity(Gravity.LEFT);
		// The toast is built every time but only shown when the "tree" setting is exactly "onn".
		if (toastState.equals("onn")) {
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_SHORT);
			new ToastExpander(toast).start();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		displayIntent = new Intent("com.example.broadcasttest.displayevent");
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(displayTask);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// Cancelling the pending run first means repeated starts restart the 10 second wait
		// instead of queueing several tickers.
		handler.removeCallbacks(displayTask);
		// wait 10 seconds before running the display task
		handler.postDelayed(displayTask, 10000L);
	}
}
