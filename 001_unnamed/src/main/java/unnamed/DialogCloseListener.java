/*
 * Wraps a listener so that each action first runs the wrapped handler and then closes the dialog.
 */
package unnamed;

final class DialogCloseListener implements EventListener2
{
  private EventListener2 delegate;
  private ConfirmDialog dialog;
  DialogCloseListener( EventListener2 delegate, ConfirmDialog dialog2 )
  {
    this.delegate = delegate;
    this.dialog = dialog2;
  }

  @Override
  public final void actionPerformed( GenericEvent event )
  {
    delegate.actionPerformed( event );
    dialog.close();
  }
}
