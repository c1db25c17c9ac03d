/*
 * Click handler for one chselect button: it shows a long toast, writes "lipsch8" as cube2_shape
 * and false as "is" into "cube2settings", then finishes chselect.
 */
package naveen.Ayodya;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

final class ShapeEightListener implements android.view.View.OnClickListener {
    final chselect chselect;

    ShapeEightListener(chselect chselect) {
        this.chselect = chselect;
    }

    public final void onClick(View view) {
        Toast.makeText(chselect, " Shiva will Live in 10 seconds", Toast.LENGTH_LONG).show();
    	SharedPreferences.Editor editor = chselect.getSharedPreferences("cube2settings", 0).edit();
    	editor.putBoolean("is", false);
    	editor.putString("cube2_shape", "lipsch8");
    	// commit is synchronous, so the choice is stored before finish closes the screen.
    	editor.commit();
        chselect.finish();
    }
}
