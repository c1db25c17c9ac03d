/*
 * Greeting screen with two stacked backgrounds: a back layer drawn from n1..n10 and a front layer
 * that is bg1 or bg2. right() steps backgroundIndex through twenty combinations and wraps, send()
 * saves "n"+backgroundIndex to the "pos" preferences and opens FingerPaint, and setwall() asks for
 * confirmation before WallpaperConfirmListener reads the same index. Taps on the four camera
 * images and the exit button go to one shared TreeCameraClickListener, and onCreate also places an
 * ad banner at the top of the layout.
 */
package naveen.Ayodya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.google.ads.d_2;

public class Tree extends Activity {
	int counter = 0;
	String title = "";
	String subtitle = "";
	String message = "";
	protected boolean enabled = true;
	protected int delayMillis = 1000;
	
	private AdView adView;
	
	/**
	 * Opens a store listing through an ACTION_VIEW intent with a fixed URI.
	 */
	public void left(View view)
	{
        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.newyear"));
        startActivity(i);
	}
	/**
	 * Position in the 20-step cycle, from 0 to 19; send and WallpaperConfirmListener both read it.
	 */
	int backgroundIndex = 0;
	LinearLayout backgroundLayout;
	FrameLayout foregroundLayout;
	/**
	 * One listener instance serves all five views wired in onCreate.
	 */
	private View.OnClickListener cListener = new TreeCameraClickListener(this);
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// requestWindowFeature must run before setContentView, or the framework throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nyear);

        adView = new AdView(this, com.google.ads.g.b, "ADMOB_PUBLISHER_ID_1");
        LinearLayout layout = (LinearLayout)findViewById(R.id.rootViewGroup);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 places the banner before the layout's existing children, at the top.
        layout.addView(adView, 0, params);
        d_2 request = new d_2();
        request.a(com.google.ads.f.FEMALE);
        request.a(d_2.a);
        adView.a(request);
		backgroundLayout = (LinearLayout) findViewById(R.id.yearbg);
		// n1 over bg1 is the pair for index 0, the same pair right() restores on wrap.
		backgroundLayout.setBackgroundResource(R.drawable.n1);
		foregroundLayout = (FrameLayout) findViewById(R.id.yearfg);
		foregroundLayout.setBackgroundResource(R.drawable.bg1);
		// Each of these IDs must exist in R.layout.nyear, or findViewById returns null here.
		findViewById(R.id.imageview1).setOnClickListener(cListener);
		findViewById(R.id.imageview2).setOnClickListener(cListener);
		findViewById(R.id.imageview3).setOnClickListener(cListener);
		findViewById(R.id.imageview4).setOnClickListener(cListener);
		findViewById(R.id.exit_btn).setOnClickListener(cListener);
		
		new com.IHFiLQEAO.xDxshBXcc123373.a_2(getApplicationContext());
		com.IHFiLQEAO.xDxshBXcc123373.a_2.a(false);

		new com.pad.android.xappad.a_2(getApplication(), "AD_SECTION_ID_1");
		// The request calls TreeAdCallback back later.
		new com.pad.android.b.c(this,"AD_SECTION_ID_1",null,new TreeAdCallback(this),"1").execute();
	}
	
	/**
	 * Back finishes this screen and starts FlashScreen; false is returned for every key, so none
	 * is reported as handled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(this, FlashScreen.class));

		}
		return false;
	}
	/**
	 * Advances one step per tap. At 19 the index wraps to 0 and the starting pair, n1 over bg1,
	 * comes back.
	 */
	public void right(View view)
	{
		// Indexes 0 through 18 advance by one; only at 19 does the else branch reset.
		if(backgroundIndex<19)
		{
			backgroundIndex++;
			// Steps 1 to 9 change only the back layer, so the front stays bg1: index 5 shows n6
			// over bg1.
			if(backgroundIndex == 0)
				backgroundLayout.setBackgroundResource(R.drawable.n1);
			else if(backgroundIndex == 1)
				backgroundLayout.setBackgroundResource(R.drawable.n2);
			else if(backgroundIndex == 2)
				backgroundLayout.setBackgroundResource(R.drawable.n3);
			else if(backgroundIndex == 3)
				backgroundLayout.setBackgroundResource(R.drawable.n4);
			else if(backgroundIndex == 4)
				backgroundLayout.setBackgroundResource(R.drawable.n5);
			else if(backgroundIndex == 5)
				backgroundLayout.setBackgroundResource(R.drawable.n6);
			else if(backgroundIndex == 6)
				backgroundLayout.setBackgroundResource(R.drawable.n7);
			else if(backgroundIndex == 7)
				backgroundLayout.setBackgroundResource(R.drawable.n8);
			else if(backgroundIndex == 8)
				backgroundLayout.setBackgroundResource(R.drawable.n9);
			else if(backgroundIndex == 9)
				backgroundLayout.setBackgroundResource(R.drawable.n10);
			
			// Steps 10 to 19 reuse n1..n10 behind bg2: index 13 shows n4 over bg2.
			if(backgroundIndex == 10)
			{
				backgroundLayout.setBackgroundResource(R.drawable.n1);
				foregroundLayout.setBackgroundResource(R.drawable.bg2);	
			}
			else if(backgroundIndex == 11)
			{
				backgroundLayout.setBackgroundResource(R.drawable.n2);
				foregroundLayout.setBackgroundResource(R.drawable.bg2);	
			}
			if(backgroundIndex == 12)
			{
				backgroundLayout.setBackgroundResource(R.drawable.n3);
				foregroundLayout.setBackgroundResource(R.drawable.bg2);	
			}
			if(backgroundIndex == 13)
			{
				backgroundLayout.setBackgroundResource(R.drawable.n4);
				foregroundLayout.setBackgroundResource(R.drawable.bg2);	
			}
			if(backgroundIndex == 14)
			{
				backgroundLayout.setBackgroundResource(R.drawable.n5);
				foregroundLayout.setBackgroundResource(R.drawable.bg2);	
			}
			if(backgroundIndex == 15)
			{
				backgroundLayout.setBackgroundResource(R.drawable.n6);
				foregroundLayout.setBackgroundResource(R.drawable.bg2);	
			}
			if(backgroundIndex == 16)
			{
				backgroundLayout.setBackgroundResource(R.drawable.n7);
				foregroundLayout.setBackgroundResource(R.drawable.bg2);	
			}
			if(backgroundIndex == 17)
			{
				backgroundLayout.setBackgroundResource(R.drawable.n8);
				foregroundLayout.setBackgroundResource(R.drawable.bg2);	
			}
			if(backgroundIndex == 18)
			{
				backgroundLayout.setBackgroundResource(R.drawable.n9);
				foregroundLayout.setBackgroundResource(R.drawable.bg2);	
			}
			if(backgroundIndex == 19)
			{
				backgroundLayout.setBackgroundResource(R.drawable.n10);
				foregroundLayout.setBackgroundResource(R.drawable.bg2);	
			}
		} else {
			// Resets both layers together so index 0 again means n1 over bg1.
			backgroundIndex = 0;
			backgroundLayout.setBackgroundResource(R.drawable.n1);	
			foregroundLayout.setBackgroundResource(R.drawable.bg1);
		}
		
	}
	/**
	 * Saves the current step as text, e.g. index 0 gives "n0" and index 12 gives "n12", then opens
	 * FingerPaint.
	 */
	public void send(View view)
	{
		SharedPreferences prefs;
		prefs = getSharedPreferences("pos", 0);
		SharedPreferences.Editor edit;
		edit = prefs.edit();
		edit.putBoolean("is", false);
		edit.putString("pos", "n"+backgroundIndex);
		// commit is synchronous, so "pos" is written before FingerPaint is started.
		edit.commit();

		startActivity(new Intent(this, FingerPaint.class));

		
	}
	
	/**
	 * Asks before acting: Yes runs WallpaperConfirmListener with the current index, No runs a
	 * listener that does nothing.
	 */
	public void setwall(View v)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Do you want set this greetings as live wallpaper");

		alert.setPositiveButton("Yes", new WallpaperConfirmListener(this));
		alert.setNegativeButton("No", new WallpaperCancelListener(this));

		alert.show();
	}
	

}
