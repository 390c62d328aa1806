/*
 * Status strip that shows a message, an optional spinner image and a tinted rounded frame behind
 * them. setMessage turns a status code into the frame colour, rebuilds the children and asks the
 * parent to lay out again; paint draws the frame before the children so they sit on top.
 */
package unnamed;

final class LoadingPanel extends Container {
  private Color2 spinner = null;

  public LoadingPanel(String message) {    
    addFixedSpacer(0, 5);
    BagProps b = addWrapped(new TextLabel2(message));
    b.newRow = true;
    b.anchor = 2;
  }

  public final void setMessage(String text, int pendingStatus) {
    // Code 0 clears the frame, 1 and 2 use the highlight colour and 3 the accent colour; any other
    // code keeps the previous colour.
    switch (pendingStatus) {
      case 0:
        spinner = null;
        break;
      case 1:
        spinner = SettingsLoginWindow.highlightColor;
        break;
      case 2:
        spinner = SettingsLoginWindow.highlightColor;
        break;
      case 3:
        spinner = SettingsLoginWindow.accentColor;
        break;
    }
    removeAll();
    addFixedSpacer(0, 5);
    // Only code 1 adds the spinner image, so code 2 shows the same frame colour without it.
    if (pendingStatus == 1) {
      addWrapped(new ImageFill("artwork/spinner_12-18-18_sprite.png"));
    }
    BagProps b = addWrapped(new TextLabel2(text));
    b.anchor = 2;

    parent.invalidateLayout();
    
  }
  
  @Override
  public final void paint(GlCanvas g) {
    if (spinner != null) {
      g.setColor(spinner);
      g.drawFrame("artwork/ubntnew_solid_white_rounded_box_9.png", bounds);
    }
    super.paint(g);
  }
  
}
