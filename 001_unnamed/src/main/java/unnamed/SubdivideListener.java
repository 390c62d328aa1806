/*
 * Forwards toggles of the Subdivide checkbox to onSubdivideChanged, which saves state and rebuilds
 * the form.
 */
package unnamed;

final class SubdivideListener implements EventListener2 {
    private GroupEditor owner;
    SubdivideListener(final GroupEditor editor) {
        super();
        owner = editor;
    }

    @Override
    public final void actionPerformed(final GenericEvent e) {
        owner.onSubdivideChanged();
    }
}
