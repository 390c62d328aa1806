package unnamed;

import java.util.Set;

/**
 * Listener interface.
 */
public interface GestureListener {

    /**
     * On gesture completed.
     *
     * @param dragger
     *            the dragger
     */
    void onGestureEnd(GestureHandler dragger);

    /**
     * On nodes arranged.
     *
     * @param nodes
     *            the nodes
     */
    void onSelectionChanged(Set nodes);

    /**
     * On cleared.
     */
    void onCleared();
}
