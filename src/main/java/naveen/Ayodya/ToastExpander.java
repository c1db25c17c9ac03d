/*
 * Thread that keeps a toast on screen for about ten seconds by showing it again every 1.75
 * seconds, adding the real time each round took.
 */
package naveen.Ayodya;

import android.util.Log;
import android.widget.Toast;

final class ToastExpander extends Thread {
    private final long durationMillis = 10000L;
    private final Toast toast;
    long elapsedMillis = 0;

    ToastExpander(Toast toast) {
        this.toast = toast;
    }

    public final void run() {
        try {
            // The check comes before each show: with 1750 ms rounds, elapsed runs 0, 1750, 3500,
            // 5250, 7000, 8750 (six shows), then 10500 ends the loop.
            while (elapsedMillis <= durationMillis) {
                long startRealMillis = System.currentTimeMillis();
                toast.show();
                sleep(1750L);
                // Wall-clock time is added rather than 1750, so late wakeups count toward the
                // limit.
                elapsedMillis += System.currentTimeMillis() - startRealMillis;
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop at once; it is only logged.
            Log.e("ToastExpander", e.toString());
        }
    }
}
