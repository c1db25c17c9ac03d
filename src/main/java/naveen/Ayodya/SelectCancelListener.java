/*
 * Dialog button handler with an empty onClick, so pressing the button only lets the dialog close.
 */
package naveen.Ayodya;

import android.content.DialogInterface;

final class SelectCancelListener implements android.content.DialogInterface.OnClickListener {
    final Select select;
    SelectCancelListener(Select select) {
        this.select = select;
    }
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
