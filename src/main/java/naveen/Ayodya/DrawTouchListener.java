package naveen.Ayodya;

import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a stroke with the finger: down starts the path, moves extend it, and up draws it onto the
 * card with the current paint and keeps it in strokes.
 */
final class DrawTouchListener implements View.OnTouchListener {
	final FingerPaint activity;

	DrawTouchListener(FingerPaint activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.path = new Path();
			activity.path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.path.quadTo(activity.lastX, activity.lastY, (x + activity.lastX) / 2, (y + activity.lastY) / 2);
			break;
		case MotionEvent.ACTION_UP:
			activity.path.lineTo(x, y);
			activity.canvas.drawPath(activity.path, activity.paint);
			activity.strokes.add(activity.path);
			activity.path = null;
			break;
		}
		activity.lastX = x;
		activity.lastY = y;
		activity.drawView.invalidate();
		return true;
	}
}
