/*
 * Handles the Cancel button shown for a new item by calling the owning panel's onCancel.
 */
package unnamed;

final class CancelListener3 implements EventListener2 {

    private WizardPanel owner;

    public final void actionPerformed(GenericEvent event) {
        owner.onCancel();
    }

    CancelListener3(WizardPanel panel) {
        owner = panel;
    }
}
