package naveen.Ayodya;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

/**
 * Takes the seek bar's value as the brush size and stroke width, then closes the dialog.
 */
final class DialogButtonListener implements View.OnClickListener {
	final FingerPaint activity;
	final Dialog dialog;
	final SeekBar seekBar;

	DialogButtonListener(FingerPaint activity, Dialog dialog, SeekBar seekBar) {
		this.activity = activity;
		this.dialog = dialog;
		this.seekBar = seekBar;
	}

	public final void onClick(View view) {
		activity.brushSize = seekBar.getProgress();
		activity.paint.setStrokeWidth(activity.brushSize);
		dialog.dismiss();
	}
}
