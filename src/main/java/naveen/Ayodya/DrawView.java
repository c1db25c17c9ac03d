package naveen.Ayodya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The card's drawing. Finished strokes are kept in the activity's overlayBitmap, each drawn with
 * the paint it had; the stroke under the finger is drawn over them with the current paint.
 */
final class DrawView extends View {
	final FingerPaint activity;

	DrawView(Context context, FingerPaint activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		activity.overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		activity.canvas = new Canvas(activity.overlayBitmap);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (activity.overlayBitmap != null) {
			canvas.drawBitmap(activity.overlayBitmap, 0, 0, null);
		}
		if (activity.path != null) {
			canvas.drawPath(activity.path, activity.paint);
		}
	}
}
