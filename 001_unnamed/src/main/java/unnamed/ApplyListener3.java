/*
 * Forwards an action event to the owning wizard panel's finish method; the event itself is not
 * read.
 */
package unnamed;

final class ApplyListener3 implements EventListener2 {

    private WizardPanel owner;

    public final void actionPerformed(GenericEvent event) {
        owner.finish();
    }

    ApplyListener3(WizardPanel panel) {
        owner = panel;
    }
}
