package naveen.Ayodya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a photo from the camera (request 1) or the gallery (request 3), offers it to the
 * installed crop activities (request 2) and shows the cropped picture.
 */
public class MainActivity extends Activity {
	Uri imageUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image");
		builder.setItems(new String[] { "From Gallery", "From Camera" }, new ImageSourceListener(this));
		findViewById(R.id.pick).setOnClickListener(new DialogShowListener(this, builder.create()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 3) {
			imageUri = data.getData();
		}
		if (requestCode == 1 || requestCode == 3) {
			crop();
		} else if (requestCode == 2) {
			Bitmap photo = data.getExtras().getParcelable("data");
			((ImageView) findViewById(R.id.image)).setImageBitmap(photo);
		}
	}

	private void crop() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		if (list.size() == 0) {
			Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
			return;
		}
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", true);
		ArrayList<IntentOption> options = new ArrayList<IntentOption>();
		String[] names = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ResolveInfo res = list.get(i);
			IntentOption option = new IntentOption();
			option.intent = new Intent(intent);
			option.intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			options.add(option);
			names[i] = String.valueOf(res.loadLabel(getPackageManager()));
		}
		if (options.size() == 1) {
			startActivityForResult(options.get(0).intent, 2);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Crop App");
		builder.setItems(names, new ItemClickListener(this, options));
		builder.setOnCancelListener(new ImageCancelListener(this));
		builder.create().show();
	}
}
