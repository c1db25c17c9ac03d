/*
 * Click handler for one chselect button: it shows a long toast, sets cube2_shape to "lipsch2" and
 * "is" to false in "cube2settings", then finishes chselect.
 */
package naveen.Ayodya;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

final class ShapeTwoListener implements android.view.View.OnClickListener {
    final chselect chselect;
    ShapeTwoListener(chselect chselect) {
        this.chselect = chselect;
    }
    public final void onClick(View view) {
        Toast.makeText(chselect, " Shiva will Live in 10 seconds", Toast.LENGTH_LONG).show();
        SharedPreferences.Editor editor = chselect.getSharedPreferences("cube2settings", 0).edit();
        editor.putBoolean("is", false);
        editor.putString("cube2_shape", "lipsch2");
        // commit completes the write before finish is called.
        editor.commit();
        chselect.finish();
    }
}
