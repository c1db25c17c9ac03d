package naveen.Ayodya;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

final class ItemClickListener implements DialogInterface.OnClickListener {

    private final ArrayList items;
    final MainActivity activity;

    ItemClickListener(final MainActivity activity, final ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public final void onClick(DialogInterface dialog, int which) {
        final Intent intent = ((IntentOption) this.items.get(which)).intent;
        this.activity.startActivityForResult(intent, 2);
    }
}
