package unnamed;

/**
 * A tabbed-panel implementation that uses a dropdown control as if it were a tab-stack.
 */
public final class DropdownPanel
        extends Container {
    /**
     * Inset size between this panel and its children.
     */
    private int padding;
    /**
     * The currently selected tab.
     */
    private Widget selected;
    /**
     * The menu holding the title label and the tab dropdown.
     */
    private Container menu;
    /**
     * The panel's title.
     */
    private String title;

    /**
     * Creates and initializes a new dropdown panel.
     *
     * @param title the panel's title.
     */
    public DropdownPanel(String title) {
        padding = 3;
        this.title = title;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void layout(GlCanvas canvas) {
        dirty = false;

        // instantiate the menu, if required...
        if (menu == null) {
            // The menu is built once, on the first layout, so only tabs added before then get a
            // dropdown entry.
            menu = new StackPanel(5);

            // then insert the menu as our first child...
            insertChild(menu, 0);
            // The menu is child 0, so tab number n is child n + 1; every loop over tabs starts at
            // 1, and each dropdown item's value is the zero-based tab number.
            ComboBox tabsCombo = new ComboBox();

            // now insert one menu-item for every tab...
            for (int i = 1; i != children.size(); i++)
                tabsCombo.addItem((String) ((Widget) children.get(i)).getLayoutData(),
                        i - 1);

            // select the first tab...
            tabsCombo.selectByValue(0);

            // ...and finally, add both the label and the dropdown to the menu container...
            menu.addChildDefault(new TextLabel2(title));
            menu.addChildDefault(tabsCombo);

            tabsCombo.addChangeListener(new DropdownSelectListener(this,
                                                                      tabsCombo));
            // Shows the first tab unless one was already chosen before this first layout.
            if (selected == null)
                selectIndex(0);
        }

        // position the menu on the top, and everything else right bellow it...
        Size menuSize = menu.measure(null, canvas);
        menu.setBounds(bounds.getCenteredX(menuSize.width),
                      bounds.y + padding,
                      menuSize.width,
                      menuSize.height);
        menu.layout(canvas);

        // position the tabs right bellow the menu...
        menuSize.height += padding << 1;
        // The padding is added above and below the menu: with padding 3 and a menu 20 high, the
        // tabs start 26 below the top. The menu already took its bounds, so it keeps its measured
        // height.
        for (int i = 1; i != children.size(); i++) {
            Widget child = (Widget) children.get(i);
            child.setBoundsRect(new Bounds(bounds.x,
                                           bounds.y + menuSize.height,
                                           bounds.width,
                                           bounds.height - menuSize.height));
            child.layout(canvas);
        }
    }

    /**
     * Adds a tab shown when its title is picked in the dropdown.
     */
    public final void addItem(Widget tab, String title) {
        addChild(tab, title);
    }

    /**
     * Switches the currently selected tab.
     *
     * @param tabNumber the index of the tab that will be shown.
     */
    public final void selectIndex(int tabNumber) {
        // Expects the menu to be child 0 already, as layout ensures before its own call.
        selected = (Widget) children.get(tabNumber + 1);
        for (int i = 1; i != children.size(); i++) {
            Widget child = (Widget) children.get(i);
            child.setVisible(child == selected);
        }
        selected = (Widget) children.get(tabNumber + 1);
        invalidateLayout();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected final void setEnabledDeep(boolean isEnabled) {
        if (isEnabled) {
            // Enabling makes this panel visible. It returns early while no tab is selected yet,
            // which leaves the menu and tabs untouched.
            visible = isEnabled;
            if (selected == null)
                return;
            menu.setVisible(true);

            // show only the selected child widget...
            for (int i = 1; i != children.size(); i++) {
                Widget child = (Widget) children.get(i);
                Widget widget = (Widget) children.get(i);
                child.setVisible(widget == selected);
            }
        } else super.setEnabledDeep(isEnabled);
    }

    /**
     * Lays out this panel if needed, then paints it.
     */
    @Override
    public final void paint(GlCanvas canvas) {
        // Layout is deferred until the next paint after the panel is marked dirty.
        if (dirty)
            layout(canvas);
        super.paint(canvas);
    }

    /**
     * This panel reports no preferred size.
     *
     * @return null.
     */
    @Override
    public final Size measure(Size hint, GlCanvas canvas) {
        return null;
    }
}
