package naveen.Ayodya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.BlurMaskFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.Button;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import platform.sdk.SdkHarness;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerPaintTest {

	@Before
	public void builtForNewerPlatforms() {
		SdkHarness.targetNewerPlatforms();
	}

	/** Opens the card editor as Tree's send does, on the greeting at that index. */
	static FingerPaint openOn(int index) {
		Tree tree = Robolectric.buildActivity(Tree.class).setup().get();
		tree.backgroundIndex = index;
		tree.send(null);
		Intent sent = shadowOf(tree).getNextStartedActivity();
		return Robolectric.buildActivity(FingerPaint.class, sent).setup().get();
	}

	static void stroke(FingerPaint card) {
		long time = SystemClock.uptimeMillis();
		card.mainLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		card.mainLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, 100, 0));
		card.mainLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	static int drawnAt(FingerPaint card) {
		return card.overlayBitmap.getPixel(50, 50);
	}

	/** The pixels a drawable gives on a small bitmap, to tell the placeholders apart. */
	static Bitmap drawn(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 32, 32);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	static boolean shows(android.view.View view, int drawable) {
		return drawn(view.getBackground()).sameAs(drawn(view.getContext().getDrawable(drawable)));
	}

	@Test
	public void fingerDrawsAStrokeOnTheCardShownOnScreen() {
		FingerPaint card = openOn(0);
		stroke(card);

		assertEquals(0xFFFF0000, drawnAt(card));
		assertEquals(1, card.strokes.size());
		assertTrue(card.secondaryLayout.getChildAt(0) == card.drawView);
	}

	@Test
	public void colourPickedInTheDialogPaintsTheNextStroke() {
		FingerPaint card = openOn(0);
		shadowOf(card).clickMenuItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ColorPickerView picker = (ColorPickerView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		float blue = picker.getWidth() * 6.5f / picker.colors.length;
		long time = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, blue, 5, 0));
		stroke(card);

		assertFalse(dialog.isShowing());
		assertEquals(0xFF0000FF, drawnAt(card));
	}

	@Test
	public void embossAndBlurToggleAndEraseClearsWithTheNextStroke() {
		FingerPaint card = openOn(0);
		shadowOf(card).clickMenuItem(2);
		assertTrue(card.paint.getMaskFilter() instanceof EmbossMaskFilter);
		shadowOf(card).clickMenuItem(3);
		assertTrue(card.paint.getMaskFilter() instanceof BlurMaskFilter);
		shadowOf(card).clickMenuItem(3);
		assertNull(card.paint.getMaskFilter());

		stroke(card);
		assertEquals(0xFFFF0000, drawnAt(card));
		shadowOf(card).clickMenuItem(4);
		stroke(card);
		assertEquals(0, drawnAt(card));
	}

	@Test
	public void brushSizeDialogShowsTheSizeAndItsButtonAppliesIt() {
		FingerPaint card = openOn(0);
		shadowOf(card).clickMenuItem(7);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.your_dialog_seekbar)).setProgress(30);
		assertEquals("Select Size is 30", shadowOf(dialog).getTitle().toString());

		((Button) dialog.findViewById(R.id.your_dialog_button)).performClick();
		assertEquals(30, card.brushSize);
		assertEquals(30f, card.paint.getStrokeWidth(), 0f);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sendSavesTheCardAsAnImageAndOpensAShareChooser() {
		FingerPaint card = openOn(0);
		stroke(card);
		shadowOf(card).clickMenuItem(5);

		Intent chooser = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("file://" + card.savedPath), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new File(card.savedPath).length() > 0);
	}

	@Test
	public void greetingChosenOnTreeIsTheCardsBackground() {
		FingerPaint first = openOn(0);
		assertTrue(shows(first.mainLayout, R.drawable.n1) && shows(first.secondaryLayout, R.drawable.bg1));
		FingerPaint fourth = openOn(3);
		assertTrue(shows(fourth.mainLayout, R.drawable.n4) && shows(fourth.secondaryLayout, R.drawable.bg1));
		FingerPaint last = openOn(19);
		assertTrue(shows(last.mainLayout, R.drawable.n10) && shows(last.secondaryLayout, R.drawable.bg2));
		assertFalse(shows(last.mainLayout, R.drawable.n9));
	}

	@Test
	public void cameraPreviewStartsWithTheLargestSizeThatFits() {
		FingerPaint card = openOn(0);
		SurfaceView preview = (SurfaceView) card.findViewById(R.id.preview);
		assertTrue(shadowOf(preview).getFakeSurfaceHolder().getCallbacks().contains(card.surfaceCallback));

		Camera.Parameters parameters = card.camera.getParameters();
		shadowOf(parameters).addSupportedPreviewSize(700, 300);
		shadowOf(parameters).addSupportedPreviewSize(800, 600);
		card.camera.setParameters(parameters);
		// Robolectric's preview holder has no surface; this one has.
		card.previewHolder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return new Surface();
			}
		};
		card.surfaceCallback.surfaceChanged(card.previewHolder, 0, 700, 500);

		assertEquals(640, card.camera.getParameters().getPreviewSize().width);
		assertEquals(480, card.camera.getParameters().getPreviewSize().height);
		assertTrue(shadowOf(card.camera).isPreviewing());
	}
}
