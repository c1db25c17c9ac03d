/*
 * Click handler for the Select screen's camera images: it records which image was tapped as a
 * string in the private "cam" preferences, and also sets the "is" flag to false on every recorded
 * tap. imageview1 through imageview4 store "1" through "4", and exit_btn stores "1" as well.
 */
package naveen.Ayodya;

import android.content.SharedPreferences;
import android.view.View;

final class SelectCameraClickListener implements android.view.View.OnClickListener {

    final Select select;

    SelectCameraClickListener(Select select) {
        this.select = select;
    }

    public final void onClick(View view) {
        // A view whose ID matches none of the cases leaves the preferences untouched.
        switch (view.getId()) {
            case R.id.imageview1:
                SharedPreferences prefs;
                // Mode 0 is Context.MODE_PRIVATE, so only this app reads the "cam" file.
                prefs = select.getSharedPreferences("cam", 0);
                SharedPreferences.Editor edit;
                edit = prefs.edit();
                edit.putBoolean("is", false);
                edit.putString("cam", "1");
                // commit writes synchronously, so the value is stored before onClick returns.
                edit.commit();
                break;
            // The exit button writes exactly what imageview1 writes, so leaving resets the choice
            // to "1".
            case R.id.exit_btn:
                prefs = select.getSharedPreferences("cam", 0);
                edit = prefs.edit();
                edit.putBoolean("is", false);
                edit.putString("cam", "1");
                edit.commit();
                break;
            case R.id.imageview2:
         prefs = select.getSharedPreferences("cam", 0);
            edit = prefs.edit();
            edit.putBoolean("is", false);
            // For example, tapping imageview2 leaves "cam" = "2" and "is" = false.
            edit.putString("cam", "2");
            edit.commit();
            
           break;
            case R.id.imageview3:
         prefs = select.getSharedPreferences("cam", 0);
            edit = prefs.edit();
            edit.putBoolean("is", false);
            edit.putString("cam", "3");
            edit.commit();
        
           break;
            case R.id.imageview4:
         prefs = select.getSharedPreferences("cam", 0);
            edit = prefs.edit();
            edit.putBoolean("is", false);
            edit.putString("cam", "4");
            edit.commit();
        
           break;
        }
    }
}
