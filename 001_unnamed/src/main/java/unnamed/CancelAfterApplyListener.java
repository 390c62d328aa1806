/*
 * Handles the Cancel button shown while one item is being edited by calling the owning panel's
 * onCancel.
 */
package unnamed;

final class CancelAfterApplyListener implements EventListener2 {

    private WizardPanel owner;

    public final void actionPerformed(GenericEvent event) {
        owner.onCancel();
    }

    CancelAfterApplyListener(WizardPanel panel) {
        owner = panel;
    }
}
