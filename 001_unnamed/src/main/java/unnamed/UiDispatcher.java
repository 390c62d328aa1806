/*
 * Declares one method that posts a Runnable, with a boolean delay flag.
 */
package unnamed;

public interface UiDispatcher {
    void postRunnable(Runnable runnable, boolean delay);
}
