package unnamed;

/**
 * Listener interface.
 */
public interface MapChangeListener {

    /**
     * Callback method.
     *
     * @param layer
     *            the layer
     */
    void onMapChanged(Scene layer);
}
