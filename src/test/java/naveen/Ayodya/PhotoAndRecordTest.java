package naveen.Ayodya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import platform.sdk.SdkHarness;

@RunWith(RobolectricTestRunner.class)
public class PhotoAndRecordTest {

	static void installCropApps(String... names) {
		for (String name : names) {
			ResolveInfo crop = new ResolveInfo();
			crop.nonLocalizedLabel = name;
			crop.activityInfo = new ActivityInfo();
			crop.activityInfo.packageName = "com.example." + name;
			crop.activityInfo.name = "com.example." + name + ".Crop";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		}
	}

	/**
	 * Android hands a camera photo's file to the media store before the camera starts; Robolectric's
	 * media store can't take it, so this one answers with the file's own URI.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the pick button and chooses the source at that item of its dialog. */
	static ShadowActivity.IntentForResult pick(MainActivity main, int source) {
		main.findViewById(R.id.pick).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		return shadowOf(main).getNextStartedActivityForResult();
	}

	@Test
	public void galleryPickGoesToTheOnlyCropAppAndShowsTheCroppedPicture() {
		installCropApps("cropper");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.IntentForResult gallery = pick(main, 0);
		assertEquals(3, gallery.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());

		Uri photo = Uri.parse("content://media/external/images/7");
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		assertEquals("com.example.cropper.Crop", crop.intent.getComponent().getClassName());
		assertEquals(photo, crop.intent.getData());

		Bitmap cropped = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(((BitmapDrawable) ((ImageView) main.findViewById(R.id.image)).getDrawable()).getBitmap() == cropped);
	}

	@Test
	public void cameraPhotoIsOfferedToTheCropAppsListed() {
		installCropApps("first", "second");
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.IntentForResult camera = pick(main, 1);
		assertEquals(1, camera.requestCode);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		assertEquals(main.imageUri, camera.intent.getParcelableExtra("output"));
		assertTrue(main.imageUri.getLastPathSegment().matches("TouchMe_\\d+\\.jpg"));

		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		AlertDialog apps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("second", shadowOf(apps).getItems()[1].toString());
		shadowOf(apps).clickOnItem(1);
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2, crop.requestCode);
		assertEquals("com.example.second.Crop", crop.intent.getComponent().getClassName());
	}

	@Test
	public void cancellingTheCropChoiceDeletesTheCameraPhoto() throws Exception {
		installCropApps("first", "second");
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.IntentForResult camera = pick(main, 1);
		File photo = new File(main.imageUri.getPath());
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { 1 });
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(main.imageUri);
		assertFalse(photo.exists());
		assertTrue(shadowOf(main.getContentResolver()).getDeletedUris().isEmpty());
	}

	@Test
	public void mainActivity1PostsItsRecordAndAnswersComingSoon() throws Exception {
		SdkHarness.startServer(SdkHarness.SERVED);
		File records = new File(SdkHarness.SERVED, "records.txt");
		records.delete();
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("friend@example.com", "com.example"));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();

		assertTrue(SdkHarness.idleUntil(() -> records.length() > 0, 10000));
		assertEquals("email_id=friend%40example.com&token_id=1016&device_id=16abc123&app_name=comsixten.TouchMeKissYou"
				+ " emailid=friend%40example.com&registrationid=&deviceid=abc123&appnameid=comsixten.TouchMeKissYou\n", new String(Files.readAllBytes(records.toPath()), StandardCharsets.UTF_8));
		assertTrue(main.animation.isRunning());
		main.findViewById(R.id.pick).performClick();
		assertEquals("Coming soon in next vesrion", ShadowToast.getTextOfLatestToast());
	}
}
