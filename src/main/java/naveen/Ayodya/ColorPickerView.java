package naveen.Ayodya;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour swatches, the given colour first. Lifting a finger from a swatch reports its
 * colour to the listener.
 */
final class ColorPickerView extends View {
	final ColorListener listener;
	final int[] colors = { 0, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFF000000, 0xFFFFFFFF };
	private final Paint swatch = new Paint();

	ColorPickerView(Context context, ColorListener listener, int color) {
		super(context);
		this.listener = listener;
		colors[0] = color;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		float width = getWidth() / (float) colors.length;
		for (int i = 0; i < colors.length; i++) {
			swatch.setColor(colors[i]);
			canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), swatch);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int i = (int) (event.getX() * colors.length / getWidth());
			listener.onColorPicked(colors[Math.min(i, colors.length - 1)]);
		}
		return true;
	}
}
