package naveen.Ayodya;

import android.app.Dialog;
import android.widget.SeekBar;

/**
 * Shows the size under the seek bar in the dialog's title as it moves.
 */
final class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
	final FingerPaint activity;
	final SeekBar seekBar;
	final Dialog dialog;

	BrushSizeListener(FingerPaint activity, SeekBar seekBar, Dialog dialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}

	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		dialog.setTitle("Select Size is " + progress);
	}

	public final void onStartTrackingTouch(SeekBar bar) {
	}

	public final void onStopTrackingTouch(SeekBar bar) {
	}
}
