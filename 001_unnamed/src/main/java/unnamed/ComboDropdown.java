/*
 * Popup list for a combo box. It wraps a handler widget in a scroller and positions itself around
 * an anchor rectangle. It reports the outcome through a ListBoxListener. The handler fills
 * rowOffsets while measuring and reads and writes the index and prefix fields here, so this object
 * is the state both of them share.
 */
package unnamed;

import java.util.List;

public final class ComboDropdown extends ImagePanel
{

  protected List items;

  private Scroller scrollPane;

  protected int rowHeight = 24;
  private int maxHeight = 194;
  protected int margin = 2;

  protected int selectedIndex;

  /**
   * -1 means no row is focused; key navigation then starts from selectedIndex.
   */
  protected int focusedIndex = -1;

  protected Color2 rowColor = sLayoutEnabled ? Color2.fromRgb( 0x525252 ) : Color2.fromRgb( 0x117FC1 );
  protected Color2 selectedColor = sLayoutEnabled ? Color2.WHITE : Color2.fromRgb( 0x117FC1 );

  private ComboDropdownHandler listView;
  protected int[] rowOffsets;
  protected boolean mouseDown;

  protected ListBoxListener listener;

  // text typed so far for jumping to a matching item
  protected String typedPrefix = "";

  public ComboDropdown( List items, int selectedIndex )
  {
    this.items = items;
    this.artwork = sLayoutEnabled ? "artwork/ubntnew_combobox_dropdown_bg_9.png" : "artwork/ubnt_combo_list_9.png";
    opaque = true;
    this.selectedIndex = selectedIndex;
    scrollPane = new Scroller();
    scrollPane.setOpacity( 0.5f );

    addChildDefault( scrollPane );
    listView = new ComboDropdownHandler( this );
    scrollPane.addChildDefault( listView );
    setLayout( new SingleChildLayout() );
  }

  public final void showAt( Bounds bounds, Widget attachTo )
  {
    rowHeight = bounds.height;

    // This is the height of the rows above the selected one, and placing the popup that far above
    // the anchor lines the selected row up with it. For example, rowHeight 24 and selectedIndex 3
    // give 72, so y = bounds.y - 73.
    int listHeight = selectedIndex * rowHeight;

    if ( listHeight > maxHeight )
    {
      // When the list is too tall, it scrolls instead. For example, selectedIndex 10 gives 240 >
      // 194, so the offset is 240 - 194 + 24 = 70 and the height is capped at 194.
      scrollPane.assignOffset( new Point( 0, listHeight - maxHeight + rowHeight ) );
      listHeight = maxHeight;
    }

    int x = bounds.x;
    int y = bounds.y - 1 - listHeight;
    int h = Math.min(items.size()*rowHeight + 6, maxHeight);
    int rootHeight = attachTo.getRootHeight();

    // Keep the top at least 5 px down, then shift the popup up so its bottom stays within the root
    // height.
    if ( y < 5 ) y = 5;
    if ( y + h > rootHeight ) y -= y+h - rootHeight;

    setBounds( x, y, bounds.width, h );
    attachTo.attachBalloon( this );
    listView.requestFocus();
    requestRedraw();
  }

  @Override
  public final Size measure( Size hint, GlCanvas canvas )
  {
    return null;
  }

  public final void setListener( ListBoxListener listener )
  {
    this.listener = listener;
  }

  public final void setMaxHeight( int maxHeight )
  {
    this.maxHeight = maxHeight;
  }

  @Override
  public final void onRemoved()
  {
    listener.onCancel();
  }
}
