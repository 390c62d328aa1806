/*
 * Draws the dropdown's rows and turns key and mouse events into changes of the dropdown's focused
 * and selected indices. measure builds rowOffsets, which paint and rowAt both read; paint relays
 * out first when dirty so the offsets match the items. Keys move the focus or jump to the first
 * item starting with the typed text. Return, Escape and a mouse release report a choice to the
 * listener and dismiss the popup.
 */
package unnamed;

import java.util.Iterator;

final class ComboDropdownHandler extends Widget
{
  private ComboDropdown dropdown;

  public ComboDropdownHandler( ComboDropdown ddown )
  {
    super();
    this.dropdown = ddown;
  }

  @Override
  public final Size measure( Size hint, GlCanvas canvas )
  {
    // This is the same font setting paint uses, so measured widths match the drawn text.
    canvas.setFont( dropdown.margin );
    int[] offsets;
    int y = 0, x = 0;
    dropdown.rowOffsets = offsets = new int[dropdown.items.size()];
    for ( int i = 0; i != dropdown.items.size(); i++ )
    {
      offsets[i] = y;
      // Width is the widest item plus 10, matching the 10 px text inset in paint; height is one
      // rowHeight per item.
      x = Math.max( x, canvas.measureText( ( String ) dropdown.items.get( i ) ).width + 10 );
      y += dropdown.rowHeight;
    }
    return new Size( x, y );
  }

  /**
   * Finds the first row whose top is at or above pt.y and whose next row's top is at or below it;
   * the last row has no lower limit. Example: with bounds.y 100, offsets 0, 24, 48 and pt.y 130,
   * row 0 (ending at 124) is skipped and 1 is returned. A point exactly on a boundary goes to the
   * upper row, and a point above row 0 gives -1.
   */
  private int rowAt( Point pt )
  {
    final int[] offsets = dropdown.rowOffsets;

    for ( int i = 0; i != offsets.length; i++ )
    {
      int rowOffset = offsets[i] + bounds.y;

      if ( pt.y >= rowOffset )
      {
        int rowHeightAndOffset = i != offsets.length - 1 ? ( bounds.y + offsets[i + 1] ) : 1000000;

        if ( pt.y <= rowHeightAndOffset ) return i;
      }
    }

    return -1;
  }

  @Override
  public final void paint( GlCanvas canvas )
  {
    if ( dirty ) layout( canvas );
    canvas.setFont( dropdown.margin );
    int lastIdx = dropdown.items.size() - 1;
    for ( int i = 0; i <= lastIdx; i++ )
    {
      int topY = dropdown.rowOffsets[i] + bounds.y;
      int bottomY = topY + dropdown.rowHeight;

      canvas.setColor( Color2.WHITE );

      // Focus wins over selection, so a row that is both shows the focused artwork. In the new
      // layout the first and last rows use separate top and bottom frames.
      if ( dropdown.focusedIndex != -1 && i == dropdown.focusedIndex )
      {
        if ( i == 0 )
        {
          canvas.drawFrame( sLayoutEnabled
            ? "artwork/ubntnew_combo_bgfocused_top_9.png"
            : "artwork/ubnt_combo_bgfocused_9.png",
            new Bounds( bounds.x, topY, bounds.width, bottomY - topY ) );
        }
        else
        if ( i == lastIdx )
        {
          canvas.drawFrame( sLayoutEnabled
            ? "artwork/ubntnew_combo_bgfocused_bottom_9.png"
            : "artwork/ubnt_combo_bgfocused_9.png",
            new Bounds( bounds.x, topY, bounds.width, bottomY - topY ) );          
        }
        else
        {
          canvas.drawFrame( sLayoutEnabled ? "artwork/ubntnew_combo_bgfocused_9.png" : "artwork/ubnt_combo_bgfocused_9.png",
            new Bounds( bounds.x, topY, bounds.width, bottomY - topY ) );
        }
        canvas.setColor( dropdown.rowColor );
      }
      else if ( dropdown.selectedIndex == i )
      {
        if ( i == 0 )
        {
          canvas.drawFrame( sLayoutEnabled ? "artwork/ubntnew_combo_selectedbg_top_9.png" : "artwork/ubnt_combo_selectedbg_9.png",
            new Bounds( bounds.x, topY, bounds.width, bottomY - topY ) );
        }
        else
        if ( i == lastIdx )
        {
          canvas.drawFrame( sLayoutEnabled
            ? "artwork/ubntnew_combo_selectedbg_bottom_9.png"
            : "artwork/ubnt_combo_selectedbg_9.png",
            new Bounds( bounds.x, topY, bounds.width, bottomY - topY ) );
        }
        else
        {
          canvas.drawFrame( sLayoutEnabled ? "artwork/ubntnew_combo_selectedbg_9.png" : "artwork/ubnt_combo_selectedbg_9.png",
            new Bounds( bounds.x, topY, bounds.width, bottomY - topY ) );
        }

        canvas.setColor( dropdown.selectedColor );
      }
      else canvas.setColor( dropdown.rowColor );
      // Text starts 10 px in from the left and is centred within the row's height.
      canvas.drawStringVCentered( ( String ) dropdown.items.get( i ),
        bounds.x + 10, topY, dropdown.rowHeight );
    }
  }

  @Override
  protected final boolean handleEvent( EventBase uiEvent )
  {
    switch ( uiEvent.eventType )
    {
      case 10: // key pressed
      {
        KeyEvent2 asKeyEvent = ( KeyEvent2 ) uiEvent;
        switch ( asKeyEvent.keyCode )
        {
          // Return clears the typed text and reports the focused row. It then breaks out, so the
          // relayout and redraw below still run.
          case 10:
            dropdown.typedPrefix = "";
            dropdown.listener.onSelect( dropdown.focusedIndex );
            attachBalloon( null );
            // Autodismiss on return
            break;
          case 27:
            // Escape reports the original selectedIndex, leaving the choice unchanged, and returns
            // true, which skips the relayout.
            dropdown.listener.onSelect( dropdown.selectedIndex );
            attachBalloon( null );
            // Autodismiss on escape
            return true;
          // Navigation keys clear the typed prefix so the next letter starts a fresh search. End
          // and Home jump to the last and first rows.
          case 35:
            dropdown.typedPrefix = "";
            if ( dropdown.focusedIndex == -1 ) dropdown.focusedIndex = dropdown.selectedIndex;
            dropdown.focusedIndex = dropdown.items.size() - 1; // End key
            break;
          case 36:
            dropdown.typedPrefix = "";
            if ( dropdown.focusedIndex == -1 ) dropdown.focusedIndex = dropdown.selectedIndex;
            dropdown.focusedIndex = 0; // Home key
            break;
          // Up and down stop at the first and last rows instead of wrapping.
          case 38:
            dropdown.typedPrefix = "";
            if ( dropdown.focusedIndex == -1 ) dropdown.focusedIndex = dropdown.selectedIndex;
            if ( dropdown.focusedIndex > 0 ) dropdown.focusedIndex--; // Arrow up
            break;
          case 40:
            dropdown.typedPrefix = "";
            if ( dropdown.focusedIndex == -1 ) dropdown.focusedIndex = dropdown.selectedIndex;
            if ( dropdown.focusedIndex < dropdown.items.size() - 1 ) dropdown.focusedIndex++; // Arrow down
            break;
          default: // Other key
          {
            // Backspace drops the last typed character and focuses the first item that starts with
            // what remains. If no item matches, the focus stays where it was.
            if ( asKeyEvent.keyCode == 8 && dropdown.typedPrefix.length() > 0 ) // Erasing prev. letter
            {
              dropdown.typedPrefix = dropdown.typedPrefix.substring( 0, dropdown.typedPrefix.length() - 1 );
              dropdown.typedPrefix = dropdown.typedPrefix.toUpperCase();
              int idx = 0;
              for ( Iterator iter = dropdown.items.iterator(); iter.hasNext(); idx++ )
              {
                String curItem = ( ( String ) iter.next() ).toUpperCase();
                if ( curItem.startsWith( dropdown.typedPrefix ) )
                {
                  dropdown.focusedIndex = idx;
                  break;
                }
              }
            }
            // Letters, digits, punctuation and space extend the prefix. Matching ignores case
            // because both the prefix and the items are upper-cased. Example: with items Alpha,
            // Beta, Bravo, typing b then r focuses index 1, then 2.
            if ( asKeyEvent.keyChar >= 'a' && asKeyEvent.keyChar <= 'z'
              || asKeyEvent.keyChar >= 'A' && asKeyEvent.keyChar <= 'Z'
              || asKeyEvent.keyChar >= '!' && asKeyEvent.keyChar <= '@'
              || asKeyEvent.keyChar >= '[' && asKeyEvent.keyChar < '`'
              || asKeyEvent.keyChar == ' ' )
            {
              // Printable character
              dropdown.typedPrefix += asKeyEvent.keyChar;
              dropdown.typedPrefix = dropdown.typedPrefix.toUpperCase();
              int idx = 0;
              for ( Iterator iter = dropdown.items.iterator(); iter.hasNext(); idx++ )
              {
                String curItem = ( ( String ) iter.next() ).toUpperCase();
                if ( curItem.startsWith( dropdown.typedPrefix ) )
                {
                  dropdown.focusedIndex = idx;
                  break;
                }
              }
              logDebug( "fragment: " + dropdown.typedPrefix );
            }
          }
        }
        // Every key path except Escape relays out and redraws so the new focus is painted.
        invalidateLayout();
        requestRedraw();
      }
      break;
      case 20: // mouse pressed
      {
        // A press on a row selects and focuses it at once, but the choice is reported only on
        // release.
        int row = rowAt( ( ( MouseEvent2 ) uiEvent ).toPoint() );
        if ( row != -1 )
        {
          dropdown.focusedIndex = row;
          dropdown.selectedIndex = row;
          dropdown.mouseDown = true;
          notifyParentChanged();
          requestRedraw();
        }
      }
      break;
      case 21: // mouse moved
      {
        dropdown.typedPrefix = "";
        // Hovering moves the focus only while no button is held, and redraws only when the row
        // actually changed.
        if ( !dropdown.mouseDown )
        {
          int row = rowAt( ( ( MouseEvent2 ) uiEvent ).toPoint() );
          if ( row != -1 )
          {
            final int fi = dropdown.focusedIndex;
            dropdown.focusedIndex = row;
            if ( fi != row ) requestRedraw();
          }
        }
      }
      break;
      case 22: // mouse released
        // Only a release that follows a press on a row reports the selection and dismisses the
        // popup.
        if ( dropdown.mouseDown )
        {
          dropdown.mouseDown = false;
          notifyChildAdded();
          dropdown.listener.onSelect( dropdown.selectedIndex );
          attachBalloon( null );
          requestRedraw();
        }
        break;
      case 28: // focus lost
        // Losing focus clears the highlight and sets alpha to 0; gaining focus sets it back to 1.
        dropdown.focusedIndex = -1;
        setAlpha( 0 );
        requestRedraw();
        return true;
      case 27: // focus gained
        setAlpha( 1 );
        return true;
    }
    // Apart from Escape and the focus events, handled events also return false.
    return false;
  }
}
