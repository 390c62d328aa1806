/*
 * Handles the Close button of a single item that is not being edited by calling the owning panel's
 * onCancel.
 */
package unnamed;

final class CloseListener3 implements EventListener2 {

    private WizardPanel owner;

    public final void actionPerformed(GenericEvent event) {
        owner.onCancel();
    }

    CloseListener3(WizardPanel panel) {
        owner = panel;
    }
}
