package naveen.Ayodya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.ads.AdView;
import com.google.ads.d_2;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Drawing screen. Backgrounds come from the "pos" setting, and brush color, filters and width are
 * changed from the options menu. An ad strip sits at the bottom. The camera is opened in onResume
 * and released in onPause. As the ColorListener it receives picks through onColorPicked.
 */
public class FingerPaint extends Activity implements ColorListener {

	LinearLayout secondaryLayout, mainLayout;
	String shapeName = "", positionName = "", tag = "", label = "";
	public Canvas canvas;
	private LayoutInflater inflater;
	String caption = "";

	static Random random;

	ArrayList strokes = new ArrayList();
	List history = new ArrayList();

	int opacity = 100;

	Paint paint;
	Path path;
	View drawView;
	float lastX, lastY;
	float startX = -1, startY = -1;

	AdView adView;

	private SurfaceView preview = null;
	SurfaceHolder previewHolder = null;
	Camera camera = null;
	private boolean previewing = false;
	boolean previewSizeSet = false;

	String savedPath = "";

	/**
	 * 0 means no color pick is pending. 1 sends the next pick to the paint. 2 only acknowledges it
	 * with a toast.
	 */
	int pendingAction = 0;
	int pendingValue = 0;

	Bitmap brushImage1, brushImage2, brushImage3, brushImage4, brushImage5,
			brushImage6, brushImage7, brushImage8, brushImage9, brushImage10,
			brushImage11, brushImage12, brushImage13, brushImage14,
			brushImage15, brushImage16, brushImage17, brushImage18,
			brushImage19, brushImage20, brushImage21, brushImage22,
			brushImage23, brushImage24, brushImage25, brushImage26,
			brushImage27, brushImage28, brushImage29, brushImage30,
			brushImage31, brushImage32, brushImage33, brushImage34,
			brushImage35;

	int brushSize = 12;

	private MaskFilter embossFilter;
	private MaskFilter blurFilter;

	Bitmap overlayBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.paints);

		random = new Random();
		inflater = LayoutInflater.from(this);

		brushImage1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h1);
		brushImage2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h2);
		brushImage3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h3);
		brushImage4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h4);
		brushImage5 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h5);
		brushImage6 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h6);
		brushImage7 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h7);

		brushImage8 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h8);
		brushImage9 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h9);
		brushImage10 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h10);
		brushImage11 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h11);
		brushImage12 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h12);
		brushImage13 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h13);
		brushImage14 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h14);

		brushImage15 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h15);
		brushImage16 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h16);
		brushImage17 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h17);

		// Images 18 to 35 reuse drawables already decoded above, and each decode makes a separate
		// bitmap.
		brushImage18 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h8);
		brushImage19 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h9);
		brushImage20 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h1);

		brushImage21 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h1);
		brushImage22 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h2);
		brushImage23 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h3);
		brushImage24 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h4);
		brushImage25 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h5);
		brushImage26 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h6);

		brushImage27 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h7);
		brushImage28 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h8);
		brushImage29 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h9);
		brushImage30 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h10);
		brushImage31 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h1);
		brushImage32 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h2);

		brushImage33 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h3);
		brushImage34 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h4);
		brushImage35 = BitmapFactory.decodeResource(getResources(),
				R.drawable.h5);

		preview = (SurfaceView) findViewById(R.id.preview);
		previewHolder = preview.getHolder();
		previewHolder.addCallback(surfaceCallback);

		mainLayout = (LinearLayout) findViewById(R.id.uppermain);
		secondaryLayout = (LinearLayout) findViewById(R.id.uppermain2);

		mainLayout.setBackgroundResource(R.drawable.n1);
		secondaryLayout.setBackgroundResource(R.drawable.bg1);

		SharedPreferences fingerPrefs;
		fingerPrefs = getSharedPreferences("pos", MODE_PRIVATE);

		// n0 to n9 pair n1 to n10 with bg1, and n10 to n19 pair n1 to n10 with bg2. For example,
		// "n13" gives n4 with bg2. Any other non-empty value keeps the defaults set above. Each
		// value matches at most one branch.
		String poss = fingerPrefs.getString("pos", "");
		if (poss.length() > 0) {

			if (poss.equals("n0")) {
				mainLayout.setBackgroundResource(R.drawable.n1);
				secondaryLayout.setBackgroundResource(R.drawable.bg1);

			}
			;
			if (poss.equals("n1")) {
				mainLayout.setBackgroundResource(R.drawable.n2);
				secondaryLayout.setBackgroundResource(R.drawable.bg1);
			}
			;
			if (poss.equals("n2")) {
				mainLayout.setBackgroundResource(R.drawable.n3);
				secondaryLayout.setBackgroundResource(R.drawable.bg1);
			}
			;
			if (poss.equals("n3")) {
				mainLayout.setBackgroundResource(R.drawable.n4);
				secondaryLayout.setBackgroundResource(R.drawable.bg1);
			}
			;
			if (poss.equals("n4")) {
				mainLayout.setBackgroundResource(R.drawable.n5);
				secondaryLayout.setBackgroundResource(R.drawable.bg1);
			}
			;
			if (poss.equals("n5")) {
				mainLayout.setBackgroundResource(R.drawable.n6);
				secondaryLayout.setBackgroundResource(R.drawable.bg1);
			}
			;
			if (poss.equals("n6")) {
				mainLayout.setBackgroundResource(R.drawable.n7);
				secondaryLayout.setBackgroundResource(R.drawable.bg1);
			}
			;
			if (poss.equals("n7")) {
				mainLayout.setBackgroundResource(R.drawable.n8);
				secondaryLayout.setBackgroundResource(R.drawable.bg1);
			}
			;
			if (poss.equals("n8")) {
				mainLayout.setBackgroundResource(R.drawable.n9);
				secondaryLayout.setBackgroundResource(R.drawable.bg1);
			}
			;
			if (poss.equals("n9")) {
				mainLayout.setBackgroundResource(R.drawable.n10);
				secondaryLayout.setBackgroundResource(R.drawable.bg1);
			}
			;
			if (poss.equals("n10")) {
				mainLayout.setBackgroundResource(R.drawable.n1);
				secondaryLayout.setBackgroundResource(R.drawable.bg2);
			} else if (poss.equals("n11")) {
				mainLayout.setBackgroundResource(R.drawable.n2);
				secondaryLayout.setBackgroundResource(R.drawable.bg2);
			}
			;
			if (poss.equals("n12")) {
				mainLayout.setBackgroundResource(R.drawable.n3);
				secondaryLayout.setBackgroundResource(R.drawable.bg2);
			}
			;
			if (poss.equals("n13")) {
				mainLayout.setBackgroundResource(R.drawable.n4);
				secondaryLayout.setBackgroundResource(R.drawable.bg2);
			}
			;
			if (poss.equals("n14")) {
				mainLayout.setBackgroundResource(R.drawable.n5);
				secondaryLayout.setBackgroundResource(R.drawable.bg2);
			}
			;
			if (poss.equals("n15")) {
				mainLayout.setBackgroundResource(R.drawable.n6);
				secondaryLayout.setBackgroundResource(R.drawable.bg2);
			}
			;
			if (poss.equals("n16")) {
				mainLayout.setBackgroundResource(R.drawable.n7);
				secondaryLayout.setBackgroundResource(R.drawable.bg2);
			}
			;
			if (poss.equals("n17")) {
				mainLayout.setBackgroundResource(R.drawable.n8);
				secondaryLayout.setBackgroundResource(R.drawable.bg2);
			}
			;
			if (poss.equals("n18")) {
				mainLayout.setBackgroundResource(R.drawable.n9);
				secondaryLayout.setBackgroundResource(R.drawable.bg2);
			}
			;
			if (poss.equals("n19")) {
				mainLayout.setBackgroundResource(R.drawable.n10);
				secondaryLayout.setBackgroundResource(R.drawable.bg2);
			}
			;
		} else {
			// The secondary layout already has bg1 from the default above.
			mainLayout.setBackgroundResource(R.drawable.n1);
		}

		LinearLayout.LayoutParams drawParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The view placed in the layout is the one kept in drawView.
		drawView = new DrawView(this, this);
		secondaryLayout.addView(drawView, 0, drawParams);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xFFFF0000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// The stroke width follows brushSize, which starts at 12.
		paint.setStrokeWidth(brushSize);

		// Light comes from direction (1,1,1), with ambient 0.4, specular 6 and blur radius 3.5.
		embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 },
				0.4f, 6, 3.5f);
		blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

		// Touches are handled on mainLayout, not on the DrawView itself.
		mainLayout.setOnTouchListener(new DrawTouchListener(this));

		adView = new AdView(this, com.google.ads.g.b,
				"YOUR_AD_PUBLISHER_ID");

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.downmain);

		// The ad strip is full width and 50 pixels tall, inserted as the first child of downmain.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 50);
		adLayout.addView(adView, 0, params);

		d_2 adRequest = new d_2();
		adRequest.a(com.google.ads.f.FEMALE);
		adView.a(adRequest);

		Toast.makeText(this, "Edit Card & Send", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, "Color").setShortcut('3', 'c');
		menu.add(0, 2, 0, "Emboss").setShortcut('4', 's');
		menu.add(0, 3, 0, "Blur").setShortcut('5', 'z');
		menu.add(0, 4, 0, "Erase").setShortcut('5', 'z');
		menu.add(0, 5, 0, "Send").setShortcut('5', 'z');
		menu.add(0, 7, 0, "Brush Size").setShortcut('7', 'x');
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		retValue = true;
		// Every menu choice clears erase mode and restores full opacity, so Erase lasts only until
		// the next menu selection.
		paint.setXfermode(null);
		paint.setAlpha(0xFF);

		switch (item.getItemId()) {
		case 1:
			pendingAction = 1;
			new ColorPickerDialog(this, this, paint.getColor()).show();
			break;

		case 2:

			// Emboss and Blur toggle. The paint holds one mask filter, so turning one on replaces
			// the other.
			if (paint.getMaskFilter() != embossFilter) {
				paint.setMaskFilter(embossFilter);
			} else {
				paint.setMaskFilter(null);
			}

			break;

		case 3:
			if (paint.getMaskFilter() != blurFilter) {
				paint.setMaskFilter(blurFilter);
			} else {
				paint.setMaskFilter(null);
			}
			break;

		case 4:
			// CLEAR mode makes strokes remove pixels instead of painting color.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

			break;

		case 5:
			// The ad is hidden while the snapshot is taken so it is left out of the image, then
			// shown again.
			adView.setVisibility(View.INVISIBLE);
			View v1 = mainLayout.getRootView();

			v1.setDrawingCacheEnabled(true);

			// measure the root view before building its drawing cache
			v1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			v1.buildDrawingCache(true);

			Bitmap bitmap = v1.getDrawingCache();
			adView.setVisibility(View.VISIBLE);

			String root;
			// External storage is used when mounted; otherwise the app's private files directory.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				root = android.os.Environment.getExternalStorageDirectory().toString();
			} else {
				root = getFilesDir().getAbsolutePath();
			}

			// nanoTime keeps each capture's name distinct, for example root plus
			// "/ForU123456789.jpg".
			savedPath = root + "/ForU"
					+ System.nanoTime() + ".jpg";

			try {
				FileOutputStream outputStream = new FileOutputStream(savedPath);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);

				outputStream.flush();
				outputStream.close();
			} catch (FileNotFoundException e) {
				Toast.makeText(FingerPaint.this, "not found",
						Toast.LENGTH_SHORT).show();

				e.printStackTrace();
				break;
			} catch (IOException e) {
				Toast.makeText(FingerPaint.this, "io exception",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// The path toast and the share chooser run only once the write succeeded.
			Toast.makeText(FingerPaint.this, savedPath, Toast.LENGTH_SHORT)
					.show();

			Intent mmsIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mms://"));
			mmsIntent.setType("image/jpeg");
			mmsIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + savedPath));

			startActivity(Intent.createChooser(mmsIntent,
					"MMS:"));
			break;

		case 6:
			pendingAction = 2;
			break;

		case 7:
			// Brush size dialog. The seek bar starts at the current brushSize.
			final Dialog dialog = new Dialog(FingerPaint.this);
			// Title for my dialog
			dialog.setTitle("Play Holi");

			// I create a View from an XML layout
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View layout = layoutInflater.inflate(R.layout.your_dialog,
					(ViewGroup) findViewById(R.id.your_dialog_root_element));
			dialog.setContentView(layout);

			dialog.show();

			Button button = (Button) layout
					.findViewById(R.id.your_dialog_button);
			SeekBar dialogSeekbar = (SeekBar) layout
					.findViewById(R.id.your_dialog_seekbar);

			// Load the current brush size
			dialogSeekbar.setProgress(brushSize);

			// Show the current size in the title
			dialog.setTitle("Select Size is " + brushSize);

			dialogSeekbar.setOnSeekBarChangeListener(new BrushSizeListener(
					FingerPaint.this, dialogSeekbar, dialog));

			button.setOnClickListener(new DialogButtonListener(
					FingerPaint.this, dialog, dialogSeekbar));

			// brushSize here is still the value from before the dialog is used.
			paint.setStrokeWidth(brushSize);
			break;

		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public final void onColorPicked(int pickedColor) {

		// Resetting pendingAction inside this branch keeps the second check from also firing for
		// the same pick.
		if (pendingAction == 1) {
			paint.setColor(pickedColor);
			pendingAction = 0;
		}
		if (pendingAction == 2) {
			pendingAction = 0;
			Toast.makeText(FingerPaint.this, "colr", 9).show();

		}

	}

	// Attaches the preview surface and picks the largest preview size that fits
	static void initPreview(FingerPaint activity, int width, int height) {
		if (activity.camera != null && activity.previewHolder.getSurface() != null) {
			try {
				activity.camera.setPreviewDisplay(activity.previewHolder);
			} catch (Throwable t) {
				// A failed setPreviewDisplay is logged and shown, but size selection still goes
				// ahead.
				Log.e("PreviewDemo-surfaceCallback", "Exception in setPreviewDisplay()", t);
				Toast.makeText(activity, t.getMessage(), Toast.LENGTH_LONG).show();
			}
			if (!activity.previewSizeSet) {
				Camera.Parameters parameters = activity.camera.getParameters();
				Camera.Size bestSize = null;
				for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
					// Both sides must fit, and the larger area wins. In an 800x600 limit, 640x480
					// (307200) beats 800x300 (240000).
					if (size.width <= width && size.height <= height) {
						if (bestSize == null) {
							bestSize = size;
							continue;
						}
						int bestArea = bestSize.width * bestSize.height;
						if (size.width * size.height > bestArea) {
							bestSize = size;
						}
					}
				}
				// If no size fits, previewSizeSet stays false and startPreview never starts the
				// preview.
				if (bestSize != null) {
					parameters.setPreviewSize(bestSize.width, bestSize.height);
					activity.camera.setParameters(parameters);
					activity.previewSizeSet = true;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// If opening fails, camera stays null and startPreview does nothing.
			camera = android.hardware.Camera.open();

		} catch (Exception e) {

		}

		try {
			startPreview();

		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		// Stop and release are in separate try blocks so release is still attempted when
		// stopPreview throws. A null camera throws here and is ignored.
		try {
			if (previewing) {
				camera.stopPreview();
			}

		} catch (Exception e) {

		}

		try {
			camera.release();
			camera = null;
			previewing = false;
		} catch (Exception e) {

		}
		super.onPause();
	}

	final void startPreview() {
		// The preview starts only after a size was chosen and the camera opened.
		if (previewSizeSet && camera != null) {
			camera.startPreview();
			previewing = true;
		}
	}

	SurfaceHolder.Callback surfaceCallback = new PreviewCallback(this);

}
