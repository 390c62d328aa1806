/*
 * Lays out buttons in a flow layout on a filled background, with a separator line along the top
 * edge and padding of 10 on each side.
 */
package unnamed;

public final class ButtonPanel extends Container {
    public ButtonPanel() {
        this(2);
    }

    public ButtonPanel(int hGap) {
        this.setLayout(new FlowLayout(hGap, 5, 0, false));
    }

    public final Button2 firstButton() {
        return (Button2)this.children.get(0);
    }

    public final Button2 getButtonAt(int index) {
        return (Button2)this.children.get(index);
    }

    /**
     * Returns this panel so that calls can be chained.
     */
    public final ButtonPanel addButton(String text, EventListener2 listener) {
        Button2 button;
        (button = new Button2(text)).withChangeListener(listener);
        this.addChildDefault(button);
        return this;
    }

    /**
     * The added button closes the nearest enclosing Dialog when pressed.
     */
    public final ButtonPanel addButtonWithCallback(String text) {
        Button2 button;
        (button = new Button2(text)).addChangeListener(new ButtonPanelClickListener(this));
        this.addChildDefault(button);
        return this;
    }

    public final void paint(GlCanvas glPanel) {
        glPanel.setColor(BaseListPage.rowColor);
        glPanel.fillRectArea(this.bounds);
        this.paintChildren(glPanel);
        glPanel.setColor(BaseListPage.headerColor);
        // The top line is drawn after the children so it stays visible; the color is reset to
        // white afterwards.
        glPanel.drawSegment(this.bounds.x, this.bounds.y, this.bounds.getRight(), this.bounds.y);
        glPanel.setColor(Color2.WHITE);
    }

    public final BorderInsets getInsets() {
        return new BorderInsets(10, 10, 10, 10);
    }
}
