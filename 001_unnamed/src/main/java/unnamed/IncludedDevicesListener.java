/*
 * Forwards changes of the editor's included-devices combo to onIncludedDevicesChanged, which saves
 * and rebuilds the form.
 */
package unnamed;

final class IncludedDevicesListener implements EventListener2 {
    private GroupEditor owner;
    IncludedDevicesListener(final GroupEditor editor) {
        super();
        owner =  editor;
    }

    @Override
    public final void actionPerformed(final GenericEvent e) {
        owner.onIncludedDevicesChanged();
    }
}
