package unnamed;

/**
 * Detachable Overlay.
 */
public interface Detachable {

    /**
     * Detach this overlay.
     */
    void detach();
}
