package naveen.Ayodya;

import android.content.DialogInterface;

final class ImageCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;
    ImageCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        if (this.activity.imageUri != null) {
            this.activity.getContentResolver().delete(this.activity.imageUri, null, null);
            this.activity.imageUri = null;
        }
    }
}
