package unnamed;

import java.util.List;

/**
 * Panel docking settings dialog.  Allows user to view the layout slots of the
 * panels and change their visibility and order.
 */
public final class PanelDockingSettings extends Dialog {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents a list of layout slots to be shown in panels. 
     */
    List panels;

    /**
     * Represents a flag decoded from the layout setting and written back with it.
     */
    boolean ordered;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the PanelDockingSettings class.
     */
    public PanelDockingSettings() {
        super("Panel Docking Settings");
    }

    /**
     * Reads the current layout setting and builds the dialog body (list of
     * panels with visibility check box and move up/down buttons).
     */
    @Override
    protected final void loadSkin() {
        super.loadSkin();
        MainWindow i = MainWindow.getInstance();

        // The default applies when no devp_s setting is stored. ApplyPanelsListener writes the
        // same key.
        String v = (String) i.getSettingOrDefault("devp_s", "t|s-h-0.5-0.5|c-h-0.3-0.5");  // get current layout
        // ordered is taken from the raw string before decoding, and Apply writes it back.
        this.ordered = DevicePanelTabs.isDeviceLayout(v);
        this.panels = DevicePanelTabs.decodeLayout(v);
        // The list is replaced by what ensureAllSlots returns. All later edits work on that list.
        this.panels = DevicePanelTabs.ensureAllSlots(this.panels);

        this.rebuildPanels();  // dynamic layout
    }

    /**
     * Rebuild dialog body using current state.
     */
    final void rebuildPanels() {
        // The body is cleared and built again on every toggle or move, so each row's listeners are
        // bound to its current slot.
        this.removeAll();
        this.addSpacerBetween(new BorderInsets(5), new BorderInsets(5, 10, 5, 10));
        this.reloadSkin();

        BagProps head = this.addLabel("No.");
        head.newRow = true;
        head.anchor = 2;

        head = this.addLabel("Shown");
        head.anchor = 2;

        head = this.addLabel("Panel");
        head.anchor = 2;

        head = this.addLabel("Move");
        head.anchor = 2;

        BagProps sep = this.addWrapped(new SeparatorWidget());
        sep.newRow = true;
        // Four columns: No., Shown, Panel and Move. The separator and the button row span all
        // four.
        sep.spanX = 4;
        sep.stretch = 1;

        int no = 1;
        for (Object o : this.panels) {
            LayoutSlot i = (LayoutSlot) o;

            BagProps b = this.addLabel(String.valueOf(no) + ".");
            b.newRow = true;
            b.anchor = 2;

            Checkbox cb = new Checkbox("", i.enabled);
            b = this.addWrapped(cb);
            b.anchor = 2;
            cb.addChangeListener(new VisibilityToggleListener(this, i, cb));

            TextLabel2 lbl = new TextLabel2(DevicePanelTabs.tabTitleFor(i.type));
            lbl.setBorderWidth(3);
            b = this.addWrapped(lbl);
            b.anchor = 2;

            b = this.addWrapped(
                new StackPanel(5,
                    new Button2("Up", new MoveUpListener(this, i)),
                    new Button2("Down", new MoveDownListener(this, i))
                )
            );
            b.anchor = 2;

            no += 1;
        }

        ButtonPanel buttons = new ButtonPanel();
        BagProps b = this.addWrapped(buttons);
        b.newRow = true;
        b.spanX = 4;
        b.stretch = 1;

        buttons.addButton("Apply", new ApplyPanelsListener(this));
        buttons.addButtonWithCallback("Cancel");

        this.invalidateLayout();
    }

    /**
     * Attaches this dialog to the owner widget.
     * 
     * @param owner Parent widget.
     * @return      The current instance of dialog.
     */
    @Override
    public final Dialog showIn(Widget owner) {
        return this.attachTo(owner, 420, 380);
    }

    /**
     * Moves a layout slot one step up or down, wrapping around at either end,
     * and rebuilds the dialog body.
     * 
     * @param owner Panels dialog.
     * @param slot  Layout slot to move.
     * @param up    True to move up, false to move down.
     */
    static void move(PanelDockingSettings owner, LayoutSlot slot, boolean up) {
        // Wraps at both ends. For [A,B,C], moving A up gives [B,C,A], moving C down gives [C,A,B],
        // and moving B down gives [A,C,B].
        int index = owner.panels.indexOf(slot);
        if (up) {
            if (index == 0) {
                index = owner.panels.size() - 1;
            } else {
                index--;
            }
        } else if (index == owner.panels.size() - 1) {
            index = 0;
        } else {
            index++;
        }
        // The target index refers to the list after removal, so remove must come before add.
        owner.panels.remove(slot);
        owner.panels.add(index, slot);
        owner.rebuildPanels();
    }

    //#end_region Public Method

}
