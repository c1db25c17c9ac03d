package naveen.Ayodya;

import android.view.View;
import android.widget.Toast;

final class ComingSoonListener implements View.OnClickListener {
    final MainActivity1 activity;

    ComingSoonListener(MainActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Toast.makeText(this.activity, "Coming soon in next vesrion", 9).show();
    }
}
