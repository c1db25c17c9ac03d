package naveen.Ayodya;

import android.view.SurfaceHolder;

/**
 * Sets up and starts the camera preview once the preview surface has its size.
 */
final class PreviewCallback implements SurfaceHolder.Callback {
	final FingerPaint activity;

	PreviewCallback(FingerPaint activity) {
		this.activity = activity;
	}

	public final void surfaceCreated(SurfaceHolder holder) {
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		FingerPaint.initPreview(activity, width, height);
		activity.startPreview();
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
	}
}
