/*
 * Dialog button handler with an empty onClick, so pressing No only lets the dialog close.
 */
package naveen.Ayodya;

import android.content.DialogInterface;

final class WallpaperCancelListener implements android.content.DialogInterface.OnClickListener {
    final Tree tree;
    WallpaperCancelListener(Tree tree) {
        this.tree = tree;
    }
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
    
}
