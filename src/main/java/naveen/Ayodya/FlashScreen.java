package naveen.Ayodya;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

/**
 * The grid of the maker's 45 apps.
 */
public class FlashScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash);
		((GridView) findViewById(R.id.grid)).setAdapter(new ImageGridAdapter(this, this));
	}
}
