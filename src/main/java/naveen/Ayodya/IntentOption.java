package naveen.Ayodya;

import android.content.Intent;

/**
 * One crop activity offered in MainActivity's list.
 */
final class IntentOption {
	Intent intent;
}
