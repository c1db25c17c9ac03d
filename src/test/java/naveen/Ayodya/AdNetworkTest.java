package naveen.Ayodya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkTest {

	static List<String> asked(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void treesOptInCallsBackForTheTwoAdSections() {
		Robolectric.buildActivity(Tree.class).setup();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of("execute AD_SECTION_ID_1"), asked("optin"));
		assertEquals(List.of("controller AD_SECTION_ID_1", "controller AD_SECTION_ID_1", "b AD_SECTION_ID_1",
				"controller AD_SECTION_ID_2", "d AD_SECTION_ID_2"), asked("xappad"));
	}

	@Test
	public void bootAsksForTheNotificationAd() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of("controller YOUR_AD_SECTION_ID", "b YOUR_AD_SECTION_ID"), asked("xappad"));
		assertEquals(List.of("client naveen.Ayodya", "test mode false"), asked("pushad"));
	}
}
