/*
 * Lays out a row of ButtonBarButtons side by side and drives their selection. addButton gives each
 * button a ButtonBarHandler, so a click on an unselected button calls select, which clears every
 * button and then selects that one. layout tags the first button 1, the last 2 and the rest 0 so
 * each picks matching end or middle skins, then places them left to right. paint and hitTest go
 * through the button list before deferring to Container.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Button bar with single buttons.
 */
public final class ButtonBar extends Container
{
    /**
     * paint, hitTest, measure and layout walk this list themselves before handing over to
     * Container.
     */
    protected List buttons = new ArrayList();
    private Size cachedSize = null;
    protected int buttonHeight = 30;
    /** Spacing between buttons. */
    private int spacing = 0;
    private int buttonMargin = 0;
    /**
     * Passed to each button as borderWidth, which Button2 uses as the label font id.
     */
    protected int buttonMode = 3;

    @Override
    public final void paint(GlCanvas g)
    {
        if (dirty) layout(g);
        for(ButtonBarButton b: (List<ButtonBarButton>)buttons) b.paint(g);
        super.paint(g);
    }

    /*
     * Buttons are checked before the default hit test.
     */
    @Override
    public final Widget hitTest(Point p) {
        for(ButtonBarButton b: (List<ButtonBarButton>)buttons)
        {
            // A button with no bounds yet, before its first layout, is skipped.
            if (b.getBounds() != null && b.getBounds().contains(p)) {
                return b;
            }
        }
        return super.hitTest(p);
    }

    @Override
    public final Size measure(Size screen, GlCanvas g)
    {
        ButtonBarButton b;
        Size currentSize;
        cachedSize = new Size();
        Iterator iterator = buttons.iterator();

        while (iterator.hasNext())
        {
            b = (ButtonBarButton)iterator.next();
            currentSize = b.measure(null, g);

            // Spacing is added after every button, the last one included. For example, widths 50,
            // 60 and 70 with spacing 5 give 195.
            cachedSize.width += currentSize.width + spacing;
        }
        cachedSize.height = buttonHeight;

        return cachedSize;
    }

    @Override
    public final void layout(GlCanvas g)
    {
        // An invisible bar skips layout, so its buttons keep their old bounds.
        if(!visible) return;
        int xpos = 0;
        ButtonBarButton b;

        Iterator iterator = buttons.iterator();
        while (iterator.hasNext())
        {
            b = (ButtonBarButton)iterator.next();

            // 1 first, 2 last, 0 middle
            int i = buttons.indexOf(b);
            // A single button has index 0 and is therefore marked first, never last.
            if (i == 0)
                b.setPosition(1);
            else if (i == (buttons.size() - 1))
                b.setPosition(2);
            else
                b.setPosition(0);

            Size currentSize = b.measure(null, g);
            b.setBounds(bounds.x + xpos, bounds.y, currentSize.width, buttonHeight);
            b.layout(g);
            // Advances by the size the button reports after layout, plus spacing.
            xpos += b.getSize().width + spacing;
            b.setParent(this);
        }
        super.layout(g);
    }

    public final void select (ButtonBarButton button)
    {
        Iterator iterator = buttons.iterator();
        while(iterator.hasNext()) {
            ((ButtonBarButton)iterator.next()).select(false);
        }
        button.select(true);
    }

    public final void deselectAll()
    {
        Iterator iterator = buttons.iterator();
        while(iterator.hasNext()) {
            ((ButtonBarButton)iterator.next()).select(false);
        }
    }

    public final ButtonBarButton addButton(String label)
    {
        return addButtonInternal(label, false , null, 0);
    }

    public final ButtonBarButton addButton(String label, boolean isActive, EventListener2 listener)
    {
        return addButtonInternal(label, isActive, listener, 0);
    }

    private ButtonBarButton addButtonInternal(String label, boolean isActive, EventListener2 listener, int position)
    {
        ButtonBarButton b = new ButtonBarButton(this, label);
        b.select(isActive);
        // The bar's own handler is registered before the caller's listener.
        b.addChangeListener(new ButtonBarHandler(this, b));

        if(listener != null) b.addChangeListener(listener);
        buttons.add(b);
        return b;
    }

    /**
     *  Set size mode for buttons in button bar.
     *
     *  Mode 2 is small, mode 3 is expanded, any other mode uses the default size.
     *  The mode is also passed to the buttons, which pick their skins by it.
     *
     * @param sizeMode
     */
    public final void setSizeMode(int sizeMode) {

        ButtonBarButton b;

        switch(sizeMode) {
        default:
            // buttonMode and buttonMargin are assigned only in mode 3; other modes keep the values
            // they already hold.
            buttonHeight = 30;
            spacing = 0;
            break;
        case 2:
            buttonHeight = 18;
            spacing = 3;
            break;
        case 3:
            buttonHeight = 24;
            spacing = 5;
            buttonMode = 2;
            buttonMargin = 10;
            break;
        }

        // update mode for buttons
        for(Iterator iter = buttons.iterator(); iter.hasNext(); ) {
            b = (ButtonBarButton) iter.next();
            b.style2 = sizeMode;
            b.updateSkins();
            b.setBorderWidth(buttonMode);
            b.setPadding(buttonMargin);
        }
    }
}
