package unnamed;

/**
 * The <code>AnimationListener</code> interface describes a class that should be notified of animation frames.
 */
public interface AnimationFrame {
	/**
	 * This method gets called by {@link AnimationTask} for each frame of an active animation.
	 *
	 * @param   elapsed     Milliseconds elapsed since the animation started.
	 * @param   fraction    Elapsed time divided by the duration of the animation.
	 * @param   completed   TRUE when no time of the animation remains.
	 */
	void onFrame(int elapsed, float fraction, boolean completed);
}
