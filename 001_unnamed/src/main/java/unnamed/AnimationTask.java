package unnamed;

/**
 * A running animation together with the state of its latest frame.
 */
public final class AnimationTask implements Runnable {
	public float progress = 0;
	public AnimationFrame callback;
	public long duration;
	public long startTime;
	public long endTime;
	public int elapsed;
	public int remaining;
	public float fraction;
	public long deadline;

	@Override
	public final void run() {
		// Runs the callback under the animator lock, the same lock that guards the task list.
		synchronized (Animator2.getInstance()) {
			callback.onFrame(elapsed, fraction, remaining == 0);
		}
	}
}
