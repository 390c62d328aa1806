package unnamed;

import java.util.Iterator;

/**
 * Select all button listener.
 */
final class SelectAllListener3 implements EventListener2 {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents an instance of the container.
     */
    private Container list;

    //#end_region Fields

    /******************************************************************************/
    
    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the SelectAllListener3 class.
     * 
     * @param owner Frequency list dialog.
     * @param list  Instance of the container.
     */
    SelectAllListener3(FrequencyListDialog owner, Container list) {
        this.list = list;
    }

    /**
     * Check all the channel list when clicking "Select All" button.
     * 
     * @param e Event to be caught.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        Iterator children = this.list.getChildren().iterator();

        while (children.hasNext()) {
            Object o = children.next();
            Object item;
            // Only direct Checkbox children are checked. The empty labels that pad the grid are
            // skipped. Apply still refuses a read-only panel, whatever the boxes show.
            if ((item = o) instanceof Checkbox) {
                ((Checkbox) item).setChecked(true);
            }
        }

    }

    //#end_region Public Method

}
