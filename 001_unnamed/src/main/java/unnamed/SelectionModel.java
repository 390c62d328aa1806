package unnamed;

import java.util.Set;

/**
 * Supports multiple selection.
 */
public interface SelectionModel {

    /**
     * Sets model that is owned by.
     *
     * @param layer
     *            the new container
     */
    void attach(Scene layer);

    /**
     * Checks if widget can be dragged from its present location.
     *
     * @return true, if is drag enabled
     */
    boolean isDragEnabled();

    /**
     * Checks whether an item is currently selected.
     *
     * @param key
     *            the unique ID
     * @return true, if is selected
     */
    boolean isSelected(Object key);

    /**
     * Is hovered.
     *
     * @param key
     *            the key
     * @return true, if is hovered
     */
    boolean isHovered(Object key);

    /**
     * Sets whether an item is currently selected.
     *
     * @param id
     *            the id
     * @param selected
     *            the selected
     */
    void setSelected(Object id, boolean selected);

    /**
     * Selects an item
     *
     * @param key
     *            the key
     */
    void select(Object key);

    /**
     * Deselects an item
     *
     * @param key
     *            the key
     */
    void deselect(Object key);

    /**
     * Deselects all items.
     *
     */
    void clearSelection();

    /**
     * Gets the selection.
     *
     * @return the selection set
     */
    Set getSelection();

    /**
     * Handle the context popup menu request. Depending upon context, either some action
     * on all selected items, or the item itself can be initiated.
     *
     * @param screenPoint
     *            the screen point
     * @param item
     *            the item
     */
    void moveItemTo(Point screenPoint, Object item);

    /**
     * Set the object that the cursor is hovering over.
     *
     * @param item
     *            the currently hovered item
     */
    void setActiveItem(SceneWidget item);
}
