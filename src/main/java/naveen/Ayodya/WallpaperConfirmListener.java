/*
 * Handles Yes in Tree's wallpaper dialog: it saves a background name derived from Tree's current
 * step into "cube2settings", then opens the system live wallpaper chooser and shows a short toast.
 */
package naveen.Ayodya;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

final class WallpaperConfirmListener implements android.content.DialogInterface.OnClickListener {
    final Tree tree;
    WallpaperConfirmListener(Tree tree) {
        this.tree = tree;
    }
    public final void onClick(DialogInterface dialoginterface, int i) {
        // A failure while saving is swallowed so the chooser still opens.
        try {
            SharedPreferences sharedpreferences = tree.getSharedPreferences("cube2settings", 0);
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            // String concatenation, not addition: index 0 saves "back31" and index 19 saves
            // "back320".
            editor.putString("set_background","back3"+(tree.backgroundIndex+1));
            editor.commit();
        }
        catch(Exception exception) { }
        // If no activity handles the chooser action, the exception is caught and the toast, which
        // comes after startActivity, is skipped.
        try {
            Intent intent = new Intent();
            intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            tree.startActivity(intent);
            Toast.makeText(tree.getApplicationContext(), "Set Greetings Live Wall Pappers", Toast.LENGTH_SHORT).show();
        }
        catch(ActivityNotFoundException activitynotfoundexception) { }
    }
}
