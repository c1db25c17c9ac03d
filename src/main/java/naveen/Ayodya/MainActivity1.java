package naveen.Ayodya;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;

/**
 * Plays the greeting animation, records the install with RecordTask and answers the button with
 * "Coming soon".
 */
public class MainActivity1 extends Activity {
	AnimationDrawable animation;
	String email = "";
	String deviceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);

		View image = findViewById(R.id.image);
		animation = (AnimationDrawable) image.getBackground();
		image.post(new MusicStarter(this));
		findViewById(R.id.pick).setOnClickListener(new ComingSoonListener(this));

		for (Account account : AccountManager.get(this).getAccounts()) {
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
				email = account.name;
				break;
			}
		}
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		new RecordTask(this).execute();
	}
}
