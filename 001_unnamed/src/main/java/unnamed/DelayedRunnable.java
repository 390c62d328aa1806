package unnamed;

/**
 * Runnable, который после указанной задержки передаёт действие
 * на выполнение целевому виджету.
 */
public final class DelayedRunnable implements Runnable {
	private long delayMillis;
	
	private Widget target;
	
	private Runnable action;
	
	public DelayedRunnable(Widget owner, long delayMillis, Widget target, Runnable action) {
		this.delayMillis = delayMillis;
		this.target = target;
		this.action = action;
	}
	
	public final void run() {
		// Any throwable from sleep, including an interrupt, is ignored, so the action is still
		// handed to the target, just earlier.
		try {
			Thread.sleep(delayMillis);
		} catch (Throwable eaten) {
		}
		
		target.runOnUi(action);
	}
}
