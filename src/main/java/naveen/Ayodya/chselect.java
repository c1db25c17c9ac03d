/*
 * Shape picker screen: onCreate places an ad banner at the top of R.layout.chr and gives each of
 * ten buttons its own Shape*Listener. Each listener saves one "lipsch" name as cube2_shape in
 * "cube2settings" and finishes this activity. Back opens MainActivity instead of returning to the
 * previous screen.
 */
package naveen.Ayodya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.google.ads.d_2;

public class chselect extends Activity {
	String label = "";
	String caption = "";
	String note = "";

	
    /**
     * Starts MainActivity before finishing, replacing the default back behavior that would only
     * close this screen.
     */
    public void onBackPressed()
    {
    	startActivity(new Intent(this, MainActivity.class));
		finish();
    }
	private AdView adView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// requestWindowFeature must come before setContentView, or the framework throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chr);

        adView = new AdView(this, com.google.ads.g.b, "ADMOB_PUBLISHER_ID_2");
        LinearLayout layout = (LinearLayout)findViewById(R.id.rootViewGroup);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the banner ahead of the layout's existing children, at the top.
        layout.addView(adView, 0, params);
        d_2 request = new d_2();
        request.a(com.google.ads.f.FEMALE);
        request.a(d_2.a);
        adView.a(request);



		// Button IDs are offset by one from shape numbers: record_start_stop maps to lipsch1 and
		// record_start_stop9 to lipsch10.
		Button shapeone = (Button) findViewById(R.id.record_start_stop);

		Button shapetwo = (Button) findViewById(R.id.record_start_stop1);

		Button shapethree = (Button) findViewById(R.id.record_start_stop2);

		Button shapefour = (Button) findViewById(R.id.record_start_stop3);

		Button shapefive = (Button) findViewById(R.id.record_start_stop4);

		Button shapesix = (Button) findViewById(R.id.record_start_stop5);

		Button shapeseven = (Button) findViewById(R.id.record_start_stop6);

		Button shapeeight = (Button) findViewById(R.id.record_start_stop7);

		Button shapenine = (Button) findViewById(R.id.record_start_stop8);

		Button shapeten = (Button) findViewById(R.id.record_start_stop9);

		
		// Registration order does not matter, since each button gets a separate listener; every ID
		// must exist in R.layout.chr or these calls hit a null reference.
		shapeone.setOnClickListener(new ShapeOneListener(this));
		shapetwo.setOnClickListener(new ShapeTwoListener(this));
		shapefour.setOnClickListener(new ShapeFourListener(this));
		shapefive.setOnClickListener(new ShapeFiveListener(this));
		shapesix.setOnClickListener(new ShapeSixListener(this));
		shapeseven.setOnClickListener(new ShapeSevenListener(this));
		shapeeight.setOnClickListener(new ShapeEightListener(this));
		shapenine.setOnClickListener(new ShapeNineListener(this));
		shapethree.setOnClickListener(new ShapeThreeListener(this));
		shapeten.setOnClickListener(new ShapeTenListener(this));
	}
}
