package naveen.Ayodya;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows the ten shapes. Tapping one asks whether to keep it; Yes stores it in cube2settings.
 */
public class Select extends Activity implements View.OnClickListener {
	int position = 0;
	final int[] shapes = { R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4, R.drawable.h5,
			R.drawable.h6, R.drawable.h7, R.drawable.h8, R.drawable.h9, R.drawable.h10 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);

		View.OnClickListener cameraListener = new SelectCameraClickListener(this);
		findViewById(R.id.imageview1).setOnClickListener(cameraListener);
		findViewById(R.id.imageview2).setOnClickListener(cameraListener);
		findViewById(R.id.imageview3).setOnClickListener(cameraListener);
		findViewById(R.id.imageview4).setOnClickListener(cameraListener);
		findViewById(R.id.exit_btn).setOnClickListener(cameraListener);

		LinearLayout row = (LinearLayout) findViewById(R.id.shapes);
		for (int i = 0; i < shapes.length; i++) {
			ImageView shape = new ImageView(this);
			shape.setImageResource(shapes[i]);
			shape.setTag(i);
			shape.setOnClickListener(this);
			row.addView(shape);
		}
	}

	public void onClick(View view) {
		position = (Integer) view.getTag();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Do you want this shape");
		alert.setPositiveButton("Yes", new SelectShapeSaveListener(this));
		alert.setNegativeButton("No", new SelectCancelListener(this));
		alert.show();
	}
}
