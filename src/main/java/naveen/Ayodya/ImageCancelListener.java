package naveen.Ayodya;

import android.content.DialogInterface;

import java.io.File;

final class ImageCancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;
    ImageCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        if (this.activity.imageUri != null) {
            if ("file".equals(this.activity.imageUri.getScheme())) {
                new File(this.activity.imageUri.getPath()).delete();
            } else {
                this.activity.getContentResolver().delete(this.activity.imageUri, null, null);
            }
            this.activity.imageUri = null;
        }
    }
}
