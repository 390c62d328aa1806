package unnamed;

/** A click on a collapsed expression opens it for editing. */
final class ReleaseEventHandler implements EventListener2 {
    private ExprNode owner;

    ReleaseEventHandler(ExprNode owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        this.owner.commitEdit();
    }
}
