/*
 * Runs the background loop of Animator2. Each pass, under the animator's lock, it stamps every
 * registered AnimationTask with its elapsed time, remaining time and fraction, and drops finished
 * tasks. It then hands that batch to the animator's listener outside the lock. While tasks remain
 * it sleeps for the animator's delay; otherwise it sleeps for a very long time until addAnimation
 * interrupts it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/*package*/ final class AnimationLoop implements Runnable {
    private Animator2 manager;

    AnimationLoop(Animator2 animationManager) {
        manager = animationManager;
    }

    @Override
    public final void run() {
    	Animator2 owner = manager;

		owner.worker.setName("UI:: Animation manager");

        Animator2 animator = manager;

        for (;;) {
            List frames = new ArrayList();
    		Animator2 locked = animator;
    		int count = 0;
    		synchronized (animator) {
    			long time = System.currentTimeMillis();
    			for (int i = 0; i < locked.animations.size(); i++) {
    				AnimationTask task;
    				(task = (AnimationTask) locked.animations.get(i)).elapsed = (int) (time - task.startTime);
    				task.remaining = (int) (task.endTime - time);
    				// Remaining time is clamped at zero, so a task past its end time is reported
    				// with remaining 0, which marks it as completed and removes it below.
    				if (task.remaining <= 0) {
    					task.remaining = 0;
    				}
    				final float ratio = (float)task.elapsed / task.duration;
    				task.fraction = 0.0f + ratio;
    				frames.add(task);
    				if (task.remaining == 0) {
    					// The index is stepped back so the element shifted into slot i is not
    					// skipped, and the delay is recomputed from the tasks that are left.
    					locked.animations.remove(i--);
    					locked.recalcDelay();
    				}
    			}
    			count = locked.animations.size();
			}

            owner.listener.onAnimationsUpdated(frames);
            if (count > 0) {
                try {
                    Thread.sleep(owner.delay);

                    long now;
					if ((now = System.currentTimeMillis()) >= owner.nextFireTime) {
						owner.nextFireTime = now + 1000L;
                    }

                } catch (Throwable ignore) {
				}

            } else {
                try {
                    Thread.sleep(100000000000L);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
