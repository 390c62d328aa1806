/*
 * Runs a runnable and sends any Throwable to the controller's handleError instead of letting it
 * escape to the AWT event thread.
 */
package unnamed;

final class SafeRunnable implements Runnable {
    private Runnable toRun;
    private CanvasController cc;

    SafeRunnable(CanvasController canvasController, Runnable toRun) {
        this.cc = canvasController;
        this.toRun= toRun;
    }

    @Override
    public final void run() {
        try {
            this.toRun.run();
        } catch (Throwable t) {
            this.cc.handleError(t);
        }
    }
}
