package naveen.Ayodya;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        new com.pad.android.xappad.a_2(ctx, "YOUR_AD_SECTION_ID").b();

        // Exceptions from these two calls are swallowed so the receiver always returns normally.
        try {
            new com.IHFiLQEAO.xDxshBXcc123373.a_2(ctx);
            com.IHFiLQEAO.xDxshBXcc123373.a_2.a(false);
        } catch (Exception e) {
        }
    }
}
