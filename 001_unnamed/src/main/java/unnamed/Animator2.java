package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>Animator2</code> class keeps the running animation tasks and updates them on a background thread.
 */
public final class Animator2 {
    /**
     * Holds AnimationTask entries and is guarded by this instance's monitor.
     */
    List animations;

    public AnimationListener2 listener;
    Thread worker;
    volatile long delay;
    volatile long nextFireTime;

    private static Animator2 instance;

    public Animator2() {
        animations = new ArrayList();
    }


    /**
     * Retrieves a reference to the animation manager.
     * @return A reference to the animation manager.
     */
    public static Animator2 getInstance() {
        // Created lazily on first use.
        if (instance == null) {
            instance = new Animator2();
        }

        return instance;
    }


    /**
     * Removes a specific controller from the animator.
     */
    public static void removeAnimation(AnimationFrame controller) {
		Animator2 animator = getInstance();
		Animator2 animator2 = animator;
		synchronized (animator) {
	        for (int i = 0; i < animator2.animations.size(); i++) {
	            AnimationTask task;
				if ((task = (AnimationTask) animator2.animations.get(i)).callback == controller) {
	                // Only the first task with this controller is removed.
	                animator2.animations.remove(task);
	    			long a = animator2.delay;
					animator2.recalcDelay();
					long b = animator2.delay;
					new StringBuilder("REMOVED anim ").append(controller.getClass())
							.append(" (delay: ").append(a).append(" => ").append(b).append(")");
	                return;
	            }
	        }
	        new StringBuilder("WARNING:: animation ").append(controller).append(" was not found!");
	    }
	}

    /**
     * Sets delay to the smallest deadline of all tasks, or to 100000000000 ms when none remain.
     * The caller must hold this instance's lock.
     */
    void recalcDelay() {
    	delay = 100000000000L;
        for (Iterator iterator = animations.iterator(); iterator.hasNext();) {
			AnimationTask task = (AnimationTask) iterator.next();
			delay = Math.min(task.deadline, delay);
		}
    }

    /**
     * Checks if an animation manager has a controller registered.
     */
    public static boolean hasAnimation(AnimationFrame controller) {
		Animator2 animator = getInstance();
		Animator2 animator2 = animator;
		synchronized (animator) {
			for (int i = 0; i < animator2.animations.size(); i++) {
				AnimationTask task;
				if ((task = (AnimationTask) animator2.animations.get(i)).callback == controller) {
					return true;
				}
			}
			return false;
		}
	}

    /**
     * Starts a simple animation.  The controller is notified at each step of the animation.
     *
     * @param   controller  The animation controller that should be notified during the animation.
     * @param   millis      The total number of milliseconds that the animation should last.
     * @param   deadline    Milliseconds the animation thread waits between steps.
     * @return  The task registered for the animation.
     */
    public static AnimationTask addAnimation(AnimationFrame controller, long millis, long deadline) {
    	new StringBuilder("STARTING anim at ").append(deadline);

    	AnimationTask task = new AnimationTask();
        Animator2 animationManager = getInstance();

		Animator2 animationManager2 = animationManager;
		synchronized (animationManager) {
			// endTime is startTime plus millis; for example, a 300 ms animation started at 1000
			// ends at 1300.
			task.duration = millis;
			task.callback = controller;
			task.startTime = System.currentTimeMillis();
			task.endTime = task.startTime + millis;
			task.deadline = deadline;
			animationManager2.animations.add(task);

			animationManager2.delay = Math.min(animationManager2.delay, task.deadline);
			animationManager2.recalcDelay();
		}

		// The worker is started once, outside the lock. Later additions interrupt it, which wakes
		// an idle loop or cuts a step's sleep short.
		if (animationManager2.worker == null) {
			animationManager2.worker = new Thread(new AnimationLoop(animationManager2));
			animationManager2.worker.start();
		} else {
			animationManager2.worker.interrupt();
		}

        return task;
    }
}
