/*
 * Click handler for Tree's camera images: it records which image was tapped as a string in the
 * private "cam" preferences, setting the "is" flag to false on each recorded tap. imageview1
 * through imageview4 store "1" through "4", and exit_btn also stores "1".
 */
package naveen.Ayodya;

import android.content.SharedPreferences;
import android.view.View;

final class TreeCameraClickListener implements android.view.View.OnClickListener {
    final Tree tree;
    TreeCameraClickListener(Tree tree) {
        this.tree = tree;
    }
    public final void onClick(View view) {
        switch (view.getId())
        {
        // All five cases repeat the same three writes and differ only in the stored string.
        case R.id.imageview1:
            SharedPreferences prefs;
            // Mode 0 is Context.MODE_PRIVATE, so the "cam" file belongs to this app alone.
            prefs = tree.getSharedPreferences("cam", 0);
            SharedPreferences.Editor edit;
            edit = prefs.edit();
            edit.putBoolean("is", false);
            edit.putString("cam", "1");
            // commit writes synchronously, so later reads see the new value at once.
            edit.commit();
            break;
        // The exit button writes the same values as imageview1, so exiting resets the choice to
        // "1".
        case R.id.exit_btn:
            prefs = tree.getSharedPreferences("cam", 0);
            edit = prefs.edit();
            edit.putBoolean("is", false);
            edit.putString("cam", "1");
            edit.commit();
            break;
        case R.id.imageview2:
            prefs = tree.getSharedPreferences("cam", 0);
            edit = prefs.edit();
            edit.putBoolean("is", false);
            // For example, a tap on imageview2 leaves "cam" = "2" and "is" = false.
            edit.putString("cam", "2");
            edit.commit();
            break;
        case R.id.imageview3:
            prefs = tree.getSharedPreferences("cam", 0);
            edit = prefs.edit();
            edit.putBoolean("is", false);
            edit.putString("cam", "3");
            edit.commit();
            break;
        case R.id.imageview4:
            prefs = tree.getSharedPreferences("cam", 0);
            edit = prefs.edit();
            edit.putBoolean("is", false);
            edit.putString("cam", "4");
            edit.commit();
            break;
        // Any other view ID changes nothing.
        default:
            break;
        }
    }
}
