package naveen.Ayodya;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

final class ImageSourceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ImageSourceListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, int which) {
        if (which == 1) {
            final Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");

            this.activity.imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "TouchMe_" + System.currentTimeMillis() + ".jpg"));
            imageCaptureIntent.putExtra("output", this.activity.imageUri);
            try {
                imageCaptureIntent.putExtra("return-data",true);
                this.activity.startActivityForResult(imageCaptureIntent, 1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction("android.intent.action.GET_CONTENT");
            this.activity.startActivityForResult(Intent.createChooser(i, "Complete action using"), 3);
        }
    }
}
