/*
 * When fired, calls the insert-position dialog's chooseSide with 3.
 */
package unnamed;

final class ResetListener implements EventListener2
{
    private InsertPositionDialog dialog;

    ResetListener(InsertPositionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        this.dialog.chooseSide(3);
    }
}
