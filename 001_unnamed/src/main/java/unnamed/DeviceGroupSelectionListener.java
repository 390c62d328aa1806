package unnamed;

/**
 * Represents the device group selection listener.
 */
final class DeviceGroupSelectionListener implements EventListener2 {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents the MEMBER_OF_DEVICE_GROUP expression.
     */
    private MemberOfDeviceGroupExpression owner;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the DeviceGroupSelectionListener class.
     * 
     * @param owner MEMBER_OF_DEVICE_GROUP expression.
     */
    DeviceGroupSelectionListener(MemberOfDeviceGroupExpression owner) {
        this.owner = owner;
    }

    /**
     * Sets the selected device group when an item in the combo box is selected.
     * 
     * @param e Event fired when making selection in the combo box.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        DeviceGroupFilter filter = this.owner.expression;
        // The combo values are node ids set in rebuild, so the selected integer is looked up as a
        // node in the current context.
        DevicesGroup group = (DevicesGroup) MainWindow.getContext().getNode(this.owner.memberPicker.getSelectedInteger().intValue());
        // Both the group and its id are stored, which keeps filter and filterId in step. The next
        // rebuild selects the picker entry by filterId.
        filter.filter = group;
        filter.filterId = group.id;
    }

    //#end_region Public Method

}
