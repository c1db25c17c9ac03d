/*
 * Runnable that shows the service's shape toast, then posts itself again on the service's handler
 * ten seconds later, so each run schedules the next.
 */
package naveen.Ayodya;

final class BroadcastTicker implements Runnable {
    final BroadcastService service;

    BroadcastTicker(BroadcastService service) {
        this.service = service;
    }

    public final void run() {
        BroadcastService.showShapeToast(service);
        service.handler.postDelayed(this, 10000L);
    }
}
