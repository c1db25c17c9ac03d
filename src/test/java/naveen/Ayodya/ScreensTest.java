/*
 * Robolectric tests that drive the app's screens (Tree, chselect, FingerPaint, Select and
 * FlashScreen) and check what each one shows, stores and starts. Each test builds an activity
 * through setup, so it runs through its visible state. The test then acts on it with clicks, key
 * events or direct calls to its click handlers. Results are read from three places: the views and
 * their drawables, the private SharedPreferences files, and the queue of Intents the activity
 * started. The class does not extend SdkHarness, so it uses only that class's target SDK switch
 * and not its server or state reset.
 */
package naveen.Ayodya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static naveen.Ayodya.FingerPaintTest.shows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import platform.sdk.SdkHarness;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
	/**
	 * The ten greeting drawables in cycle order. The wrap test indexes this with backgroundIndex
	 * modulo 10, so indexes 0 and 10 both map to n1.
	 */
	static final int[] GREETINGS = { R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5,
			R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.n10 };
	/**
	 * The ten picker buttons in order. The button at position i stores the shape lipsch(i + 1), so
	 * the first stores lipsch1 and the last stores lipsch10.
	 */
	static final int[] CHSELECT_BUTTONS = { R.id.record_start_stop, R.id.record_start_stop1, R.id.record_start_stop2,
			R.id.record_start_stop3, R.id.record_start_stop4, R.id.record_start_stop5, R.id.record_start_stop6,
			R.id.record_start_stop7, R.id.record_start_stop8, R.id.record_start_stop9 };

	/**
	 * Runs before every test, so each screen is built as if the app targets Android 7 or later.
	 */
	@Before
	public void builtForNewerPlatforms() {
		SdkHarness.targetNewerPlatforms();
	}

	/**
	 * Returns null when the key was never written, which lets tests assert that a dialog's No
	 * answer stored nothing.
	 */
	static String stored(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Robolectric removes the Intent it returns, so a second call sees only later starts and
	 * returns null once nothing more was started.
	 */
	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Clicks a button of the most recent alert dialog and then idles the main looper. The idle
	 * lets anything the click posted run before the test reads preferences or started Intents.
	 */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screensOpenWithTheirViewsAndBackgrounds() {
		Tree tree = Robolectric.buildActivity(Tree.class).setup().get();
		// The ad banner must be the first child of the root layout, ahead of the screen's own
		// content.
		assertTrue(((ViewGroup) tree.findViewById(R.id.rootViewGroup)).getChildAt(0) instanceof AdView);
		assertTrue(shows(tree.findViewById(R.id.yearbg), R.drawable.n1) && shows(tree.findViewById(R.id.yearfg), R.drawable.bg1));
		for (int id : new int[] { R.id.imageview1, R.id.imageview2, R.id.imageview3, R.id.imageview4 }) {
			assertTrue(tree.findViewById(id) instanceof ImageView);
		}
		assertTrue(tree.findViewById(R.id.exit_btn) instanceof Button);
		// A positive height shows the button was measured and laid out, not just inflated.
		assertTrue(tree.findViewById(R.id.exit_btn).getHeight() > 0);

		chselect picker = Robolectric.buildActivity(chselect.class).setup().get();
		assertTrue(((ViewGroup) picker.findViewById(R.id.rootViewGroup)).getChildAt(0) instanceof AdView);
		for (int id : CHSELECT_BUTTONS) {
			assertFalse(((Button) picker.findViewById(id)).getText().toString().isEmpty());
		}
		assertTrue(picker.findViewById(R.id.record_start_stop).getHeight() > 0);

		FingerPaint card = Robolectric.buildActivity(FingerPaint.class).setup().get();
		// FingerPaint keeps its ad in the lower container and its drawing view in the upper one.
		assertTrue(((ViewGroup) card.findViewById(R.id.downmain)).getChildAt(0) instanceof AdView);
		assertTrue(((ViewGroup) card.findViewById(R.id.uppermain2)).getChildAt(0) instanceof DrawView);
		assertTrue(card.findViewById(R.id.preview) instanceof SurfaceView);
		// The card starts on the same pair of images as Tree: greeting n1 over bg1.
		assertTrue(shows(card.mainLayout, R.drawable.n1) && shows(card.secondaryLayout, R.drawable.bg1));
	}

	@Test
	public void treeCyclesThroughTwentyGreetingsAndWraps() {
		Tree tree = Robolectric.buildActivity(Tree.class).setup().get();
		// Twenty steps walk the whole cycle. Step 1 gives index 1 (n2 over bg1), step 10 gives
		// index 10 (n1 again, now over bg2), and step 20 wraps to index 0 (n1 over bg1).
		for (int step = 1; step <= 20; step++) {
			tree.right(null);
			int index = step % 20;
			assertEquals(index, tree.backgroundIndex);
			assertTrue(shows(tree.backgroundLayout, GREETINGS[index % 10]));
			assertTrue(shows(tree.foregroundLayout, index < 10 ? R.drawable.bg1 : R.drawable.bg2));
		}
	}

	@Test
	public void treeSendsTheGreetingAndSetsItAsWallpaperOnYes() {
		Tree tree = Robolectric.buildActivity(Tree.class).setup().get();
		// After two steps right, send stores the name checked below under key pos and opens
		// FingerPaint.
		tree.right(null);
		tree.right(null);
		tree.send(null);
		assertEquals("n2", stored(tree, "pos", "pos"));
		assertEquals(FingerPaint.class.getName(), started(tree).getComponent().getClassName());

		// Answering No must leave set_background unset and start nothing. The earlier FingerPaint
		// Intent was already taken off the queue, so started returns null here.
		tree.setwall(null);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(null, stored(tree, "cube2settings", "set_background"));
		assertEquals(null, started(tree));
		tree.setwall(null);
		// Answering Yes stores the wallpaper value and opens the system live wallpaper chooser
		// through its action.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("back33", stored(tree, "cube2settings", "set_background"));
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", started(tree).getAction());
	}

	@Test
	public void treeOpensTheStorePageFlashScreenOnBackAndStoresTheCamera() {
		Tree tree = Robolectric.buildActivity(Tree.class).setup().get();
		// Moving left from the first greeting opens the app's store page as a view Intent.
		tree.left(null);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.newyear", started(tree).getDataString());

		// Each camera image stores its own number under cam, while the exit button stores 1.
		tree.findViewById(R.id.imageview3).performClick();
		assertEquals("3", stored(tree, "cam", "cam"));
		tree.findViewById(R.id.exit_btn).performClick();
		assertEquals("1", stored(tree, "cam", "cam"));

		// The back key starts FlashScreen and finishes Tree, so the screen is not left underneath.
		tree.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(FlashScreen.class.getName(), started(tree).getComponent().getClassName());
		assertTrue(tree.isFinishing());
	}

	@Test
	public void chselectButtonsStoreTheirShapesAndBackOpensMainActivity() {
		for (int i = 0; i < CHSELECT_BUTTONS.length; i++) {
			// A fresh picker is built for each button, because a click stores the shape and
			// finishes the activity.
			chselect picker = Robolectric.buildActivity(chselect.class).setup().get();
			picker.findViewById(CHSELECT_BUTTONS[i]).performClick();
			assertEquals("lipsch" + (i + 1), stored(picker, "cube2settings", "cube2_shape"));
			assertTrue(picker.isFinishing());
		}
		chselect picker = Robolectric.buildActivity(chselect.class).setup().get();
		// Back goes to MainActivity instead of simply closing the picker.
		picker.onBackPressed();
		assertEquals(MainActivity.class.getName(), started(picker).getComponent().getClassName());
	}

	@Test
	public void selectStoresTheShapeOnYesOnlyAndTheCameraImages() {
		Select select = Robolectric.buildActivity(Select.class).setup().get();
		ViewGroup shapes = (ViewGroup) select.findViewById(R.id.shapes);
		// The ten shape children map to lipsch1 to lipsch10. Child 4 confirmed with Yes stores
		// lipsch5, while child 7 answered No keeps lipsch5.
		assertEquals(10, shapes.getChildCount());
		shapes.getChildAt(4).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("lipsch5", stored(select, "cube2settings", "cube2_shape"));
		shapes.getChildAt(7).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("lipsch5", stored(select, "cube2settings", "cube2_shape"));

		// The camera buttons behave as on Tree: imageview4 stores 4, and exit stores 1.
		select.findViewById(R.id.imageview4).performClick();
		assertEquals("4", stored(select, "cam", "cam"));
		select.findViewById(R.id.exit_btn).performClick();
		assertEquals("1", stored(select, "cam", "cam"));
	}

	@Test
	public void flashScreenShowsFortyFiveAppsWithTheirCaptions() {
		FlashScreen flash = Robolectric.buildActivity(FlashScreen.class).setup().get();
		GridView grid = (GridView) flash.findViewById(R.id.grid);
		ListAdapter apps = grid.getAdapter();
		// Positions 0 and 44 are the first and last of the 45 cells, and 11 and 38 sample the
		// middle.
		assertEquals(45, apps.getCount());
		int[] positions = { 0, 11, 38, 44 };
		String[] captions = { "Hanuman @ Sky", "Nail Art", "Cambodian new year", "Traditional Greetings" };
		int[] icons = { R.drawable.hanuicon96, R.drawable.nailicon96, R.drawable.cambodia, R.drawable.tradition };
		for (int i = 0; i < positions.length; i++) {
			// Passing null as the recycled view makes the adapter build a fresh cell for each
			// position.
			View cell = apps.getView(positions[i], null, grid);
			assertEquals(captions[i], ((TextView) cell.findViewById(R.id.text)).getText().toString());
			BitmapDrawable icon = (BitmapDrawable) ((ImageView) cell.findViewById(R.id.image)).getDrawable();
			// The icon is compared pixel by pixel against a bitmap decoded from the expected
			// resource, not by drawable identity.
			assertTrue(icon.getBitmap().sameAs(BitmapFactory.decodeResource(flash.getResources(), icons[i])));
		}
	}
}
