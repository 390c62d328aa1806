/*
 * Base panel for creating, viewing and editing items. rebuild lays out a content area, optionally
 * inside a scroller, and lets the subclass add its controls. It then fills a button row, first
 * from the subclass's fillPanel and then with standard buttons chosen by item state. A new item
 * (id 0) gets Cancel and Create; Create runs execute to persist the item and request it with a
 * ResultListener. A single saved item gets Close, or Apply and Cancel once applyChanges has
 * switched to editing, and Apply runs finish. The editing flag also decides whether labeled fields
 * are enabled, and the validate helpers leave a message built from the field's label in
 * errorMessage.
 */
package unnamed;

import java.util.List;

public abstract class WizardPanel extends Container {

    /**
     * Background filled over the whole panel while Widget.sLayoutEnabled is set.
     */
    public static final Color2 helpId = Color2.fromRgb(0xF7F7F7);
    public boolean isScrollable()
    {
        return true;
    }
    public boolean showsButtons()
    {
        return true;
    }
    private boolean hasSingleItem()
    {
        // True only for a non-null list of exactly one item; isNewItem and the Close and Apply
        // buttons depend on it.
        return getItems() != null && getItems().size() == 1;
    }
    public Node2 getSelected()
    {
        // Assumes a non-empty list; on an empty standard list, get(0) throws
        // IndexOutOfBoundsException.
        return (Node2)getItems().get(0);
    }
    public final boolean isNewItem()
    {
        // An id of 0 marks an item not yet saved, which gets Create instead of Close or Apply.
        return hasSingleItem() && ((Node2)getItems().get(0)).id == 0;
    }
    public void onActivate()
    {

    }
    public final void paint(GlCanvas gc2)
    {
        // Painted before the children so they draw on top of it.
        if (Widget.sLayoutEnabled)
        {
            gc2.setColor(helpId);
            gc2.fillRectArea(bounds);
        }
        super.paint(gc2);
    }
    public boolean needsContainer()
    {
        return true;
    }
    public Container buildRoot()
    {
        Container root = new Container();
        root.addSpacerBetween(new BorderInsets(0), new BorderInsets(0, 2, 0, 2));
        return root;
    }
    public void onHide()
    {

    }
    public boolean isCompact()
    {
        return false;
    }

    public boolean allowsClose()
    {
        return true;
    }
    public abstract void setItems(List<Node2> nodes);

    public abstract List getItems();

    public abstract void buildControls();

    public abstract void fillPanel(ButtonPanel buttonPanel);

    public abstract boolean isRunnable();

    public abstract void prepare();

    private Scroller panel;
    protected ButtonPanel container;
    public Container content;

    /**
     * Compact panels give the content row priority and stretch 3; others get 2 with anchor 0. The
     * button row added in rebuild always uses 1.
     */
    private void applyLayout(BagProps props)
    {
        if (isCompact())
        {
            props.priority = 3;
            props.stretch = 3;
        }
        else
        {
            props.priority = 2;
            props.stretch = 2;
            props.anchor = 0;
        }
    }
    protected void addSpacer()
    {
        addSpacer(new BorderInsets(0));
    }
    public void onBeforeBuild()
    {

    }
    /**
     * Builds the whole panel from scratch, so it can run again after any state change such as
     * applyChanges or finish.
     */
    public void rebuild()
    {
        removeAll();
        addSpacer();
        // Drops the cached interface names so getCachedItems reloads them for the new build.
        items = null;
        container = null;
        onBeforeBuild();
        // content must exist before buildControls, because subclasses add their labels and fields
        // to it.
        content = buildRoot();
        if (isScrollable())
        {
            panel = new Scroller();
            panel.applyEnabled(false);
            panel.setOpacity(0.7f);
            panel.addChildDefault(content);
            BagProps props = addWrapped(panel);
            props.newRow = true;
            applyLayout(props);
        }
        else
        {
            BagProps props = addWrapped(content);
            props.newRow = true;
            applyLayout(props);
        }
        buildControls();
        if (needsContainer())
        {
            // Created before onBuild so that hook can already reach the button row.
            container = new ButtonPanel();
        }
        onBuild();
        if (needsContainer())
        {
            if (needsContainer())
            {
                // Subclass buttons from fillPanel come first, then the standard ones from
                // addButtons.
                attachPanel(container);
                addButtons();
            }
            // With no buttons, an empty Container takes the row, so the layout keeps the same slot
            // either way.
            if (container.getChildren().size() > 0)
            {
                BagProps props1 = addWrapped(container);
                props1.priority = 1;
                props1.newRow = true;
                props1.stretch = 1;
            }
            else
            {
                BagProps props1 = addWrapped(new Container());
                props1.priority = 1;
                props1.newRow = true;
                props1.stretch = 1;
            }
        }
        if (editing)
        {
            onHide();
        }
        invalidateLayout();
    }
    protected void attachPanel(ButtonPanel bp)
    {
        fillPanel(bp);
    }
    public void addButtons()
    {
        // A subclass that returns false here keeps only its own fillPanel buttons.
        if(!showsButtons()){
            return;
        }
    // build button panel
        if (isNewItem())
        {
            // New item: Cancel runs onCancel and Create runs execute.
            Button2 cancel = new Button2("Cancel", new CancelListener3(this));
            cancel.setMargin(80);
            container.addChildDefault(cancel);
            Button2 create = new Button2("Create", new CreateListener(this));
            create.setMargin(80);
            create.setStyle(1);
            container.addChildDefault(create);
        }
        else
        {
            // A single saved item outside editing gets Close, unless allowsClose is false or the
            // item is a DevicesGroup. Several items get no standard buttons at all.
            if (hasSingleItem() && !editing && allowsClose() &&
                    !(getItems().get(0) instanceof DevicesGroup))
            {
                Button2 close = new Button2("Close", new CloseListener3(this));
                close.setMargin(80);
                container.addChildDefault(close);
            }
            else
            {
                // While one item is being edited, Apply runs finish and Cancel runs onCancel.
                if (hasSingleItem() && editing)
                {
                    Button2 apply = new Button2("Apply", new ApplyListener3(this));
                    apply.setMargin(80);
                    apply.setStyle(1);
                    container.addChildDefault(apply);
                    Button2 cancel = new Button2("Cancel", new CancelAfterApplyListener(this));
                    cancel.setMargin(80);
                    container.addChildDefault(cancel);
                }
            }
        }
    }

    /**
     * Interface names cached by getCachedItems and cleared by each rebuild.
     */
    private List items;
    /**
     * Set by applyChanges and cleared by finish and execute. It enables the labeled fields and
     * picks Apply and Cancel over Close.
     */
    protected boolean editing;
    /**
     * Set through applyEnabled; when true, onCancel, finish and ResultListener act on the
     * enclosing Dialog instead of the main window.
     */
    protected boolean modal;
    /**
     * Written by ResultListener with the id of the returned item; used as a tab index when the
     * panel is not modal.
     */
    int resultCode;
    // dialog a modal panel is shown in
    Widget dialog;
    /**
     * Message from the last validate call, or null when it passed; each call resets it first.
     */
    protected String errorMessage;
    /**
     * When set, execute makes it the parent of the item before persisting.
     */
    public Node2 target;
    /**
     * Passed with the item to session.setItemIndex in persist.
     */
    protected int mode;
    /**
     * Taken from the main window's context when the panel is constructed.
     */
    protected DeviceManager session = MainWindow.getContext();
    /**
     * Switches a single item into editing mode after checking permission 2 against the session. A
     * saved item (id not 0) is replaced by the result of its copy() bound to the session. That
     * object's contents become the panel's items before the rebuild that shows the editable form.
     */
    public final void applyChanges()
    {
        if (!((Node2) getItems().get(0)).hasPermission(2, session))
        {
            Dialog.showMessage("Insufficient privileges to perform this operation", "Error", this, null);
            return;
        }
        editing = true;
        Node2 copy = (Node2) getItems().get(0);
        if(copy.id != 0){
            copy = copy.copy();
            copy.bindTo(session);
        }
        editing = true;
        setItems(copy.getContents());
        rebuild();
    }

    /**
     * findDialog refreshes dialog from the current parents; without a modal dialog, cancelling
     * clears the main window's chart selection for these items.
     */
    public final void onCancel()
    {
        findDialog();
        if (modal)
        {
            ((Dialog) dialog).close();
        }
        else
        {
            MainWindow.getInstance().clearChartSelection(getItems());
        }
    }
    public void onResult(int result)
    {

    }
    /**
     * Protected and not final, so a subclass can override it; by default it records the item in
     * the session under mode.
     */
    protected void persist(Node2 node)
    {
        session.setItemIndex(node, mode);
    }
    /**
     * Creates the selected item and does nothing when canExecute is false. It runs prepare and
     * attaches the item to target. It finds the dialog before the request so ResultListener can
     * close it, leaves editing mode and persists the item. Finally it asks the firmware manager
     * for the item, with a ResultListener to complete the flow.
     */
    public final void execute()
    {
        if (canExecute())
        {
            prepareRun();
            Node2 runnable = getSelected();
            if (target != null) runnable.setParent(target);
            findDialog();
            editing = false;
            persist(runnable);
            MainWindow.getInstance().getFirmwareManager().requestItem(runnable, new ResultListener(this));
        }
    }
    protected void prepareRun()
    {
        prepare();
    }
    protected boolean canExecute()
    {
        return isRunnable();
    }
    /**
     * Applies edits: refreshes the item in the session, leaves editing mode and passes the item's
     * id to onResult. A modal panel inside a Dialog fires a change on it and closes it; otherwise
     * the panel rebuilds and now shows Close instead of Apply. Returns false, changing nothing,
     * when canExecute refuses.
     */
    public boolean finish()
    {
        if (canExecute())
        {
            prepareRun();
            Node2 item = getSelected();
            session.refreshItem(item);
            editing = false;
            onResult(item.id);
            if (modal && findDialog() != null)
            {
                dialog.fireChange(new GenericEvent(dialog));
                ((Dialog) dialog).close();
            }
            else
            {
                rebuild();
            }
            return true;
        }
        return false;
    }
    /**
     * Combines an error with the text of the label just before the widget in its parent, the order
     * addLabeledField creates. With before, the error comes first, e.g. "Please, enter " + "Name";
     * otherwise the label leads, e.g. "Address should be a valid IP". A null error stays null.
     */
    private static String withLabel(BaseWidget widget, String error, boolean before)
    {
        if (error != null)
        {
        // skip field itself and find its label
            int index = widget.getParent().getChildren().indexOf(widget) - 1;
            TextLabel2 label = (TextLabel2) widget.getParent().getChildren().get(index);
            if (before)
            {
                return error + label.getText();
            }
            return label.getText() + " " + error;
        }
        return null;
    }
    protected final TextField addLabeledField(String label, Object value)
    {
        return addLabeledField(label, value, 200);
    }
    protected final TextField addLabeledField(String label, Object value, int width)
    {
        // A null value shows as empty text. The field is disabled unless editing, so the same form
        // stays read-only until applyChanges.
        TextField field = new TextField(value != null ? value.toString() : "");
        field.setMargin(width);
        BagProps props = content.addLabel(label);
        props.newRow = true;
        props.anchor = 1;
        props = content.addWrapped(field);
        props.anchor = 2;
        field.setDisabled(!editing);
        return field;
    }

    /**
     * Fails when nothing is selected, leaving a message such as "Please, select Type".
     */
    protected final boolean validateSelection(ComboBox combo)
    {
        errorMessage = null;
        if (combo.getSelectedValue() == null)
        {
            errorMessage = "Please, select ";
        }
        errorMessage = withLabel(combo, errorMessage, true);
        return errorMessage == null;
    }

    protected final boolean validateRequired(TextField field)
    {
        errorMessage = null;
        if (field.isBlank())
        {
            errorMessage = "Please, enter ";
        }
        errorMessage = withLabel(field, errorMessage, true);
        return errorMessage == null;
    }

    /**
     * Reuses validateRequired, whose message stands if the field is blank; after that, any text
     * containing '@' passes.
     */
    protected final boolean validateEmail(TextField field)
    {
        errorMessage = null;
        if (!validateRequired(field))
        {
            return false;
        }
        if (field.getText().indexOf('@') == -1)
        {
            errorMessage = "Invalid ";
        }
        errorMessage = withLabel(field, errorMessage, true);
        return errorMessage == null;
    }

    /**
     * Blank text passes; otherwise the same '@' check as validateEmail applies.
     */
    protected final boolean validateOptionalEmail(TextField field)
    {
        errorMessage = null;
        if (field.isBlank())
        {
            return true;
        }
        if (field.getText().indexOf('@') == -1)
        {
            errorMessage = "Invalid ";
        }
        errorMessage = withLabel(field, errorMessage, true);
        return errorMessage == null;
    }
    /**
     * Text that is blank after trimming passes. A non-null result from validateIpAddress counts as
     * invalid, and the label leads the message.
     */
    public final boolean validateIp(TextField field, boolean canEmpty)
    {
        errorMessage = null;
        String text = field.getText();
        if (text.trim().length() == 0)
        {
            return true;
        }
        else
        {
            if (validateRequired(field))
            {
                if (RadioConfigHelper.validateIpAddress(text) != null)
                {
                    errorMessage = "should be a valid IP";
                }
            }
            else
            {
                return false;
            }
        }
        errorMessage = withLabel(field, errorMessage, false);
        return errorMessage == null;
    }
    /**
     * Checks in order: required, integer, not negative, then inclusive min and max, either of
     * which may be null to skip it. For example, with min 1 and max 65535, "0" fails as less than
     * 1, "-5" fails as negative before min is looked at, and "65535" passes.
     */
    protected final boolean validateIntRange(TextField field, Integer min, Integer max)
    {
        errorMessage = null;
        if (!validateRequired(field))
        {
            return false;
        }
        if (!field.isInteger())
        {
            errorMessage = "should be a valid number";
        }
        if (errorMessage == null)
        {
            int number = field.getInteger();
            if (number < 0)
            {
                errorMessage = " cannot be negative";
            }
            else if (min != null && number < min)
            {
                errorMessage = " should not be less than " + min;
            }
            else if (max != null && number > max)
            {
                errorMessage = " should not be greater than " + max;
            }
        }
        errorMessage = withLabel(field, errorMessage, false);
        return errorMessage == null;
    }
    /**
     * Same order as validateIntRange, applied to a float compared with the integer bounds; with
     * max 100, "100.5" fails as greater than 100.
     */
    protected final boolean validateFloatRange(TextField field, Integer min, Integer max)
    {
        errorMessage = null;
        if (!validateRequired(field))
        {
            return false;
        }
        if (!field.isFloat())
        {
            errorMessage = "should be a valid number";
        }
        if (errorMessage == null)
        {
            float number = field.getFloat();
            if (number < 0)
            {
                errorMessage = " cannot be negative";
            }
            else if (min != null && number < min)
            {
                errorMessage = " should not be less than " + min;
            }
            else if (max != null && number > max)
            {
                errorMessage = " should not be greater than " + max;
            }
        }
        errorMessage = withLabel(field, errorMessage, false);
        return errorMessage == null;
    }
    public void onBuild()
    {

    }
    /**
     * Loaded once from the context's interface names, then reused until rebuild resets it.
     */
    public final List getCachedItems()
    {
        if (items == null)
        {
            items = MainWindow.getContext().getInterfaceNames();
        }
        return items;
    }
    public String getTitle()
    {
        return heading;
    }
    private String heading;
    public final void setHeading(String heading1)
    {
        heading = heading1;
    }
    public final void setMode(int mode1)
    {
        mode = mode1;
    }
    public final boolean isEditing()
    {
        return editing;
    }
    public final void setEditing(boolean editing1)
    {
        editing = editing1;
    }
    /**
     * Sets modal, which later chooses between closing the enclosing Dialog and acting on the main
     * window.
     */
    public final void applyEnabled(boolean modal1)
    {
        modal = modal1;
    }
    public void onCleanup()
    {

    }
    /**
     * Walks up the parents to the nearest Dialog, stores it in dialog and returns it; the result
     * is null when the panel has no Dialog ancestor.
     */
    final Widget findDialog()
    {
        Widget w = getParent();
        while (w != null && !(w instanceof Dialog))
        {
            w = w.getParent();
        }
        dialog = w;
        return w;
    }
}
