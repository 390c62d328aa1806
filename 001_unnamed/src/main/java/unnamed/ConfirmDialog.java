/*
 * Dialog that covers the root container with a translucent backdrop while it is shown. attachTo
 * adds the backdrop to the root before attaching the dialog itself. paint draws the backdrop first
 * so the dialog appears on top. close and dismiss take the backdrop out of the root again. show
 * builds a ready-made confirmation with a text label and a button row.
 */
package unnamed;

public class ConfirmDialog extends Dialog
{
  private Container backdrop;

  public ConfirmDialog()
  {
  }

  public ConfirmDialog( String title )
  {
    this.title = title;
  }

  public final void dismiss()
  {
    // dismiss relayouts the parent, detaches the backdrop and nulls the field, so a second call
    // does nothing.
    if ( backdrop != null )
    {
      backdrop.getParent().invalidateLayout();
      backdrop.getParent().removeChild( backdrop );
      backdrop = null;
    }
  }

  @Override
  public final Dialog attachTo( Widget parent, int width, int height )
  {
    Container root = ( Container ) parent.getRoot();
    // translucent layer covering the whole root behind the dialog
    backdrop = new BackdropOverlay( this, new Color2( 0.0f, 0.0f, 0.0f, 0.3f ), root );
    backdrop.setBounds( 0, 0, root.getRootWidth(), root.getRootHeight() );
    root.addChild( backdrop, new Constraint( 1, 0, 0 ) );
    return super.attachTo( parent, width, height );
  }

  @Override
  public final void paint( GlCanvas canvas )
  {
    if ( backdrop != null )
    {
      backdrop.paint( canvas );
    }
    super.paint( canvas );
  }

  @Override
  public final void close()
  {
    Container root = ( Container ) content.getRoot();
    // close removes the backdrop from content's root but leaves the field set.
    if ( backdrop != null ) root.removeChild( backdrop );
    super.close();
  }

  /**
   * The dialog title is always Confirmation. title becomes the label text and message the text of
   * ok, whose listener runs handler and then closes the dialog.
   */
  public static void show( String title, String message, String buttonText, Widget attachTo, EventListener2 handler )
  {
    ConfirmDialog dialog = null;
    Button2 ok = null;
    dialog = new ConfirmDialog( "Confirmation" );

    BagProps bagInfo = null;
    dialog.reloadSkin();

    ( bagInfo = dialog.addWrapped( new TextLabel2( title ) ) ).priority = 2;
    bagInfo.insetTop = 20;
    bagInfo.insetLeft = 30;
    bagInfo.insetBottom = 20;
    bagInfo.insetRight = 30;

    ok = new Button2( message );
    ok.addChangeListener( new DialogCloseListener( handler, dialog ) );

    ButtonPanel buttonPanel = new ButtonPanel( 1 );
    buttonPanel.addChildDefault( ok );

    ( bagInfo = dialog.addWrapped( buttonPanel.addButtonWithCallback( buttonText ) ) ).newRow = true;
    bagInfo.stretch = 1;
    bagInfo.priority = 1;

    dialog.showIn( attachTo );
    // Focus goes to ok only after showIn, once the dialog is attached.
    ok.requestFocus();
  }

}
