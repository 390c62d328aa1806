package unnamed;

/**
 * Dialog to select position for item insertion ("Above", "Below", "Inside")
 * relative to an anchor node.
 */
public class InsertPositionDialog extends Dialog {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Reference to the anchor node for insertion.
     */
    private Node2 anchor;

    /**
     * Chosen position, as passed to chooseSide.
     */
    public int result;

    /**
     * If allow to insert inside.
     */
    public boolean allowInside = true;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Constructor.
     *
     * @param anchor Anchor node for insertion.
     * @param itemName Name of the item type being inserted.
     */
    public InsertPositionDialog(Node2 anchor, String itemName) {
        super("Insert " + itemName);
        this.anchor = anchor;
    }
    
    /**
     * Adds the buttons for each side - Above, Below, and Inside for insertion.
     */
    @Override
    protected final void loadSkin() {
        super.loadSkin();
       this.reloadSkin();
       // Extra controls are added before the label, so a subclass's controls appear above it.
       this.addExtraControls();
       BagProps tr = (BagProps)this.addWrapped(new TextLabel2("Relative to '" + this.anchor.getName() + "'"));
       tr.newRow = true;
       // The label and button rows span defaultGap() columns. A subclass that adds columns
       // overrides it to match.
       tr.spanX = this.defaultGap();
       tr.insetTop = 10;
       tr.insetBottom = 10;
       tr.anchor = 0;
       ButtonPanel buttons = new ButtonPanel();
       tr = (BagProps)this.addWrapped(buttons);
       tr.newRow = true;
       tr.stretch = 1;
       tr.insetTop = 0;
       tr.spanX = this.defaultGap();
       buttons.addButton("Above", new AboveListener(this)).addButton("Below", new BelowListener(this));
       // allowInside is read here, so it must be set before the skin loads.
       if (this.allowInside) {

          buttons.addButton("Inside", new ResetListener(this));
       }

       buttons.addButtonWithCallback("Cancel");  
    }

    /**
     * Adds extra controls to the dialog.
     */
    protected void addExtraControls() {
    }

    /**
     * Returns the column span of the label and button rows.
     * 
     * @return Number of columns spanned.
     */
    protected int defaultGap() {
        return 1;
    }

    /**
     * Sets the insertion position result, closes the dialog and fires a change event.
     * @param i Chosen position (1 for Above, 2 for Below).
     */
    public void chooseSide(int i) {
        // result is set before close and the change event, so listeners already see the chosen
        // side.
        this.result = i;
        this.close();
        this.fireChange(new GenericEvent());
    }

    //#end_region

}
