/*
 * ButtonBar attaches this change listener to each button. When a button that is not yet selected
 * fires a change, it asks the bar to select that button, which deselects the others.
 */
package unnamed;

final class ButtonBarHandler implements EventListener2
{
    private ButtonBarButton button;
    private ButtonBar bar;

    ButtonBarHandler(ButtonBar bar, ButtonBarButton button)
    {
        this.bar = bar;
        this.button = button;
    }

    /**
     * @see unnamed.EventListener2#actionPerformed(unnamed.GenericEvent)
     */
    @Override
    public final void actionPerformed(GenericEvent e)
    {
        if (!button.selected)
        {
            bar.select(this.button);
        }
    }
}
