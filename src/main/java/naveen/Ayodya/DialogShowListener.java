package naveen.Ayodya;

import android.app.AlertDialog;
import android.view.View;

final class DialogShowListener implements View.OnClickListener {

    private final AlertDialog dialog;
    final MainActivity activity;

    DialogShowListener(final MainActivity activity, final AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    public final void onClick(final View view) {
        this.dialog.show();
    }
}
