/*
 * Handles the Create button for a new item by running the owning panel's execute.
 */
package unnamed;

final class CreateListener implements EventListener2 {

    private WizardPanel owner;

    public final void actionPerformed(GenericEvent event) {
        owner.execute();
    }

    CreateListener(WizardPanel panel) {
        owner = panel;
    }
}
