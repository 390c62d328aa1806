package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Represents the 'MEMBER_OF_DEVICE_GROUP' expression.
 */
public final class MemberOfDeviceGroupExpression extends ExprNode {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents the filter for 'MEMBER_OF_DEVICE_GROUP' expression.
     */
    protected DeviceGroupFilter expression;

    /**
     * Represents a combo box that lists all device groups and their identifiers.
     */
    ComboBox memberPicker;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Sets the device group filter.
     * 
     * @param value Value to store.
     */
    @Override
    public final void setModel(Condition value) {
        this.expression = (DeviceGroupFilter) value;
    }

    /**
     * Checks that a device group is selected, showing an error otherwise.
     * 
     * @return A value indicating whether a device group is selected.
     */
    @Override
    public final boolean isEditable() {
        // With no group selected, the user is told and false is returned.
        if (this.expression.filter == null) {
            Dialog.showMessage("Please select device group for MEMBER_OF_DEVICE_GROUP expression", "Error", this, null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the current value of the expression; does nothing here.
     */
    @Override
    public final void clearValue() {
    }

    /**
     * Gets the model stored in the current expression.
     * 
     * @return A simple expression model.
     */
    @Override
    public final Condition getModel() {
        return this.expression;
    }

    /**
     * Gets a value indicating whether the current expression is a container with nested expressions.
     * 
     * @return Always true.
     */
    @Override
    public final boolean isContainer() {
        return true;
    }

    /**
     * Rebuild the expression.
     */
    @Override
    public final void rebuild() {
        this.removeAll();
        this.setLayout(new BoxLayout(2, 2));
        // An unset filter is first resolved from the context, so the title and the picker can use
        // it.
        if (this.expression.filter == null) {
            this.expression.update(MainWindow.getContext());
        }

        // Shows NOT SELECTED when the filter is still null after update.
        String title = (String) (this.expression.filter != null ? this.expression.filter.getDisplayName() : "NOT SELECTED");
        if (this.active) {
            this.memberPicker = new ComboBox();
            List groups = MainWindow.getContext().getTree().findAll(DevicesGroup.class);
            // With no groups the picker stays empty and nothing is selected.
            if (groups.size() > 0) {
                String[] labels = new String[groups.size()];
                Object[] values = new Object[groups.size()];
                boolean found = false;
                int i = 0;

                for (Iterator it = groups.iterator(); it.hasNext(); ++i) {
                    Node2 n = (Node2) it.next();
                    labels[i] = ((DevicesGroup) n).getDisplayName();
                    values[i] = (Integer) n.id;
                    // Set only when the stored filterId matches one of the listed groups.
                    if (this.expression.filterId == n.id) {
                        found = true;
                    }
                }

                this.memberPicker.setItems(labels, values);
                if (found) {
                    this.memberPicker.selectByValue((Object) (this.expression).filterId);
                } else {
                    // An unknown id falls back to the first group in the list.
                    this.memberPicker.selectByValue(values[0]);
                }
            }

            // The listener is added after the initial selection, so that selection is not written
            // into the filter. Only later changes are.
            this.memberPicker.addChangeListener(new DeviceGroupSelectionListener(this));
            this.addChildDefault((new TextLabel2("MEMBER_OF_DEVICE_GROUP")).setBorderWidth(this.spacing));
            this.addChildDefault(this.memberPicker);
        } else {
            // When inactive, only a button is shown. It is disabled when locked and calls
            // commitEdit.
            this.addChildDefault((Widget) ((new PushButton("MEMBER_OF_DEVICE_GROUP: " + title, new EditActionListener(this)))).setDisabled(this.locked));
        }
    }

    /**
     * Draws the current expression's outline; nothing is drawn here.
     * 
     * @param canvas Canvas to draw on.
     */
    @Override
    protected final void drawOutline(GlCanvas canvas) {
    }

    /**
     * Expands the expression; does nothing here.
     */
    @Override
    public final void expand() {
    }

    //#end_region Public Method

}
