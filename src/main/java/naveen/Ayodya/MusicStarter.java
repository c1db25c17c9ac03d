/*
 * Runnable that starts the animation held by its MainActivity1 when run.
 */
package naveen.Ayodya;

final class MusicStarter implements Runnable {
    final MainActivity1 activity;
    MusicStarter(MainActivity1 activity) {
        this.activity = activity;
    }
    public final void run() {
        activity.animation.start();
    }
}
