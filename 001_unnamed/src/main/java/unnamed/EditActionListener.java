package unnamed;

/**
 * Represents the edit action of an expression.
 */
final class EditActionListener implements EventListener2 {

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
     * Initializes a new instance of the EditActionListener class.
     * 
     * @param owner MEMBER_OF_DEVICE_GROUP expression.
     */
    EditActionListener(MemberOfDeviceGroupExpression owner) {
        this.owner = owner;
    }

    /**
     * Forwards the button click to the expression.
     * 
     * @param e Event fired when clicking the button or pressing ENTER key.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        // Used by the button shown while the expression is inactive. All the handling is in
        // commitEdit; the event is not read.
        this.owner.commitEdit();
    }

    //#end_region Public Method

}
