package unnamed;

/**
 * Copies the sub-branch checkbox state into the dialog's includeSubBranches flag each time it
 * fires.
 */
final class RefreshListener5 implements EventListener2 {

    private RelocateDialog dialog;

    RefreshListener5(RelocateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(GenericEvent clickEvent) {
        dialog.includeSubBranches
                = dialog.subBranchSelector.isChecked();
    }
}
