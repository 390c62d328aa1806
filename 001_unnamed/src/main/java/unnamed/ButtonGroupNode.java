/*
 * Edits one FieldCondition inside an expression. While inactive it shows a single button reading
 * field, operator and value; while active it shows two AutoCompleteBox choosers and a locked
 * MinWidthBox. rebuild picks the form from the active flag and, when active, calls initControls
 * and then layoutControls, which also fills items, the order used for keyboard navigation. handle
 * and selectItem move focus through items and pass control to the neighbouring expression node
 * past either end. A widget stored in focused survives the next rebuild instead of being replaced,
 * and rebuild clears focused afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ButtonGroupNode extends ExprNode implements WidgetEventHandler {
    public FieldCondition model;
    public AutoCompleteBox firstSlider;
    public AutoCompleteBox secondSlider;
    public MinWidthBox labelField;
    /**
     * Navigable controls in focus order; moveCursor and onActivated need this list to be
     * non-empty.
     */
    public List items = new ArrayList();
    /**
     * Control kept across the next rebuild; rebuild resets it to null when done.
     */
    public BaseWidget focused;

    public final boolean handle(BaseWidget widget, KeyEvent2 event) {
        // Key 37 steps back, 39 steps forward, 9 steps back only with shift held, and 127 removes
        // this node; any other key returns false.
        if(event.keyCode == 37) {
            this.selectItem(widget, true);
            return true;
        } else if(event.keyCode == 39) {
            this.selectItem(widget, false);
            return true;
        } else if(event.keyCode == 9) {
            this.selectItem(widget, event.shiftDown);
            return true;
        } else if(event.keyCode == 127) {
            this.applyEnabled(false);
            return true;
        } else {
            return false;
        }
    }

    public final void drawOutline(GlCanvas canvas) {
    }

    public final void moveCursor(boolean back) {
        ButtonGroupNode buttongroup = this;
        Iterator items = this.items.iterator();

        BaseWidget widget;
        // Finds the control that has focus, falling back to the first item when none does.
        while(true) {
            if(items.hasNext()) {
                widget = (BaseWidget) items.next();
                if(!widget.isFocused()) {
                    continue;
                }
                break;
            }

            widget = (BaseWidget) buttongroup.items.get(0);
            break;
        }

        this.selectItem(widget, back);
    }

    private boolean selectItem(BaseWidget widget, boolean back) {
        // A text field being left is reset before focus moves.
        if(widget instanceof TextField) {
            TextField field = (TextField)widget;
            field.reset(0, 0);
        }

        int index = this.items.indexOf(widget);
        if(back) {
            // At either end of items, ExprNode.moveCursor activates the neighbouring non-operator
            // node instead.
            if(index == 0) {
                super.moveCursor(true);
            } else {
                prepareItem((BaseWidget)this.items.get(index - 1));
            }
        } else if(index == this.items.size() - 1) {
            super.moveCursor(false);
        } else {
            prepareItem((BaseWidget)this.items.get(index + 1));
        }

        return true;
    }

    protected final void onActivated(boolean fromStart) {
        if(this.active) {
            // Entering from the start focuses the first control and entering from the end focuses
            // the last, so moving backward lands on the rightmost field.
            prepareItem((BaseWidget)this.items.get(fromStart?0:this.items.size() - 1));
        }

    }

    private static void prepareItem(BaseWidget widget) {
        // Selecting all text makes typing replace the current value.
        if(widget instanceof TextField) {
            TextField field = (TextField)widget;
            field.selectAll();
        }

        widget.requestFocus();
    }

    public void rebuild() {
        Iterator iterator = this.children.iterator();

        while(iterator.hasNext()) {
            Widget child;
            // The focused control is not marked removed because initControls reuses it.
            if((child = (Widget)iterator.next()) != this.focused) {
                child.markRemoved();
            }
        }

        this.children.clear();
        this.setLayout(new BoxLayout(2, 3));
        // Dropping references to unfocused controls makes initControls build fresh ones, while the
        // focused one keeps its state.
        if(this.active) {
            if(!this.isFocused(this.firstSlider)) {
                this.firstSlider = null;
            }

            if(!this.isFocused(this.secondSlider)) {
                this.secondSlider = null;
            }

            if(!this.isFocused(this.labelField)) {
                this.labelField = null;
            }

            this.initControls();
            this.layoutControls();
            // When no control was carried over, focus starts on the first chooser.
            if(this.focused == null) {
                this.firstSlider.requestFocus();
            }
        } else {
            // Clicking the summary button activates this node through ButtonGroupListener; the
            // button is disabled when the node is locked.
            this.addChildDefault((PushButton) ((PushButton) (new PushButton(this.model.fieldName + " " + this.model.operator + " " + this.model.valueText, new ButtonGroupListener(this)))
                .setBorderWidth(this.spacing)).setDisabled(this.locked));
        }

        // Preservation lasts for one rebuild only.
        this.focused = null;
    }

    public final boolean isFocused(BaseWidget widget) {
        return widget != null && this.focused == widget;
    }

    /**
     * Each control is created only when it is not the preserved one, and the configure steps skip
     * a preserved chooser so its choice survives.
     */
    protected void initControls() {
        if(!this.isFocused(this.firstSlider)) {
            this.firstSlider = new AutoCompleteBox();
            this.firstSlider.setBorderWidth(this.spacing);
            this.firstSlider.setPopupHeight(500);
        }

        this.configureFirst();
        if(!this.isFocused(this.secondSlider)) {
            this.secondSlider = new AutoCompleteBox();
            this.secondSlider.setBorderWidth(this.spacing);
            this.secondSlider.setPopupHeight(500);
        }

        this.configureSecond();
        if(!this.isFocused(this.labelField)) {
            this.labelField = new MinWidthBox();
            this.labelField.setBorderWidth(this.spacing);
            this.labelField.setMargin(50);
            this.labelField.setLocked(true);
        }

        this.configureLabel();
        // Registers this node so that key presses in the controls reach handle.
        if(this.firstSlider != null) {
            this.firstSlider.setHandler(this);
        }

        if(this.secondSlider != null) {
            this.secondSlider.setHandler(this);
        }

        if(this.labelField != null) {
            this.labelField.setHandler(this);
        }

    }

    protected void layoutControls() {
        this.addChildDefault(this.firstSlider);
        this.addChildDefault(this.secondSlider);
        this.addChildDefault(this.labelField);
        // items is refilled in the same order as the children, and that order defines navigation.
        this.items.clear();
        this.items.add(this.firstSlider);
        this.items.add(this.secondSlider);
        this.items.add(this.labelField);
    }

    public final void requestFocus() {
        super.requestFocus();
    }

    protected void configureFirst() {
        if(!this.isFocused(this.firstSlider)) {
            // Fills the chooser and selects its first entry.
            this.firstSlider.setItemsFromArray(new Object[]{"One", "Two", "Three"});
            this.firstSlider.selectByValue(((ComboItem) this.firstSlider.getItems().get(0)).value);
        }

    }

    protected void configureSecond() {
        if(!this.isFocused(this.secondSlider)) {
            // Offers FieldCondition.STRING_OPERATORS and selects the first of them.
            this.secondSlider.setItemsFromCollection(FieldCondition.STRING_OPERATORS);
            this.secondSlider.selectByValue(((ComboItem)this.secondSlider.getItems().get(0)).value);
        }

    }

    protected void configureLabel() {
        this.labelField.setText("test");
    }

    public final void expand() {
    }

    public final void setModel(Condition condition) {
        // The condition must be a FieldCondition, otherwise the cast throws ClassCastException.
        this.model = (FieldCondition)condition;
    }

    public final boolean isEditable() {
        return true;
    }

    public final void clearValue() {
    }

    public final Condition getModel() {
        return this.model;
    }

    public final Size measure(Size size, GlCanvas canvas) {
        return super.measure(size, canvas);
    }
}
