package naveen.Ayodya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.sdk.SdkHarness;
import platform.sdk.SplashHandleActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends SdkHarness {

	@Test
	public void launcherOnAnEmptyInstallHandsOverToTree() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("naveen.Ayodya");
		assertEquals(SplashHandleActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SplashHandleActivity.class, launch).setup().get();

		assertTrue(SdkHarness.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
		assertEquals(Tree.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
