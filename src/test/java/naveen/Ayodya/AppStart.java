package naveen.Ayodya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.sdk.SdkHarness;

/**
 * Starts the app as Android would, with the stand-in ad server serving stubs/: the launcher
 * activity, its hand-over, and what the screen shown holds. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		SdkHarness.startServer(new File("stubs"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("naveen.Ayodya");
		System.out.println("launching " + launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(platform.sdk.SplashHandleActivity.class, launch).setup().get();
		SdkHarness.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("screen shown: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		SdkHarness.reset();
	}

	private static void print(View view, String indent) {
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " id/" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
