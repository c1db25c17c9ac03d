/*
 * Dialog button handler that saves the Select screen's current position as the cube2_shape setting
 * in the private "cube2settings" preferences.
 */
package naveen.Ayodya;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SelectShapeSaveListener implements android.content.DialogInterface.OnClickListener {
    final Select select;
    SelectShapeSaveListener(Select select) {
        this.select = select;
    }
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Any failure while writing is swallowed, so the dialog still closes normally.
        try {
            SharedPreferences sharedpreferences = select.getSharedPreferences("cube2settings", 0);
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            // position is zero-based but the names start at 1: position 0 saves "lipsch1",
            // position 9 saves "lipsch10".
            editor.putString("cube2_shape", "lipsch"+(select.position+1));
            editor.commit();
        }
        catch(Exception exception) { }
    }
}
