/*
 * A Button2 that lives in a ButtonBar and recomputes its normal, highlight, pressed and disabled
 * skins through updateSkins whenever its selection, its position in the bar or the bar's mode
 * changes. A selected button shows its down skin in every state, while an unselected one uses
 * separate up, over and down skins. style2 values 1 to 3 select dark tab, zoom or toolbar skins
 * and colors and skip the position skins. Any other value picks left, right or middle skins from
 * position, which ButtonBar.layout sets.
 */
package unnamed;

public final class ButtonBarButton extends Button2
{
    boolean selected = false;
    /** 1 first, 2 last, anything else middle. */
    private int position;

    /** Mode of the owning bar: 1 dark tab, 2 zoom, 3 toolbar, others use the position skins. */
    int style2 = 0;

    // Button bar skins
    private String leftUpSkin = "artwork/ubntnew_button_bar_left_button_skin_up_9.png";
    private String leftOverSkin = "artwork/ubntnew_button_bar_left_button_skin_over_9.png";
    private String leftDownSkin = "artwork/ubntnew_button_bar_left_button_skin_down_9.png";
    private String leftDisabledSkin = "artwork/ubntnew_button_bar_left_button_skin_disabled_9.png";
    private String RightUpSkin = "artwork/ubntnew_button_bar_right_button_skin_up_9.png";
    private String RightOverSkin = "artwork/ubntnew_button_bar_right_button_skin_over_9.png";
    private String RightDownSkin = "artwork/ubntnew_button_bar_right_button_skin_down_9.png";
    private String RightDisabledSkin = "artwork/ubntnew_button_bar_right_button_skin_disabled_9.png";
    private String middleUpSkin = "artwork/ubntnew_button_bar_middle_button_skin_up_9.png";
    private String middleOverSkin = "artwork/ubntnew_button_bar_middle_button_skin_over_9.png";
    private String middleDownSkin = "artwork/ubntnew_button_bar_middle_button_skin_down_9.png";
    private String middleDisabledSkin = "artwork/ubntnew_button_bar_middle_button_skin_disabled_9.png";

    /**
     * The bar is read for buttonHeight and buttonMode at construction, and again in updateSkins.
     */
    private ButtonBar owner;

    public ButtonBarButton(ButtonBar owner, String label)
    {
        super();
        this.owner = owner;
        this.label = label;
        // Button2.measure takes a nonzero index as a fixed height, so the button measures as tall
        // as the bar.
        setIndex(owner.buttonHeight);
        // buttonMode becomes borderWidth, the label font id in Button2, replacing the 4 set by the
        // base constructor.
        borderWidth = owner.buttonMode;
    }

    public ButtonBarButton(ButtonBar owner, String label, boolean isActive)
    {
        this(owner, label);
        // selected is assigned without calling updateSkins. The skins catch up at the next select
        // or setPosition call, and ButtonBar.layout calls setPosition for every button.
        this.selected = isActive;
    }

    public final void select(boolean value)
    {
        selected = value;
        updateSkins();
    }

    public final void setPosition(int value)
    {
        position = value;
        updateSkins();
    }

    public final void updateSkins()
    {
        // Extra styles
        switch(style2)
        {
        case 3:
            textColor = Color2.WHITE;
            shadowColor = Color2.DARK_GRAY;

            // Toolbar and zoom modes refresh the height from the bar, since setSizeMode may have
            // changed it after the button was built.
            setIndex(owner.buttonHeight);
            if(selected)
            {
                // When selected, every state shows the down skin, so hovering over or pressing a
                // selected button changes nothing visible.
                setHighlightSkin("artwork/ubntnew_button_down_toolbar_9.png");
                setNormalSkin("artwork/ubntnew_button_down_toolbar_9.png");
                setPressedSkin("artwork/ubntnew_button_down_toolbar_9.png");
            }
            else
            {
                setHighlightSkin("artwork/ubntnew_button_over_toolbar_9.png");
                setNormalSkin("artwork/ubntnew_button_up_toolbar_9.png");
                setPressedSkin("artwork/ubntnew_button_down_toolbar_9.png");
            }
            // Styled modes return before the position skins, so the disabled skin stays as it was
            // last set.
            return;

        case 1:
            textColor = Color2.WHITE;
            shadowColor = Color2.BLACK;

            if(selected)
            {
                setHighlightSkin("artwork/ubntnew_tab_button_dark_skin_down_9.png");
                setNormalSkin("artwork/ubntnew_tab_button_dark_skin_down_9.png");
                setPressedSkin("artwork/ubntnew_tab_button_dark_skin_down_9.png");
            }
            else
            {
                setHighlightSkin("artwork/ubntnew_tab_button_dark_skin_over_9.png");
                setNormalSkin("artwork/ubntnew_tab_button_dark_skin_up_9.png");
                setPressedSkin("artwork/ubntnew_tab_button_dark_skin_down_9.png");
            }
            return;

        case 2:

            setIndex(owner.buttonHeight);
            this.textColor = Color2.fromRgb(0x5b5b5b);
            this.shadowColor = Color2.fromRgb(0xf7f7f7);
            if(selected)
            {
                setHighlightSkin("artwork/ubntnew_zoom_buttonbar_down_9.png");
                setNormalSkin("artwork/ubntnew_zoom_buttonbar_down_9.png");
                setPressedSkin("artwork/ubntnew_zoom_buttonbar_down_9.png");
            }
            else
            {
                setHighlightSkin("artwork/ubntnew_zoom_buttonbar_over_9.png");
                setNormalSkin("artwork/ubntnew_zoom_buttonbar_up_9.png");
                setPressedSkin("artwork/ubntnew_zoom_buttonbar_down_9.png");
            }
            return;
        }

        // Position 1 is the first button and 2 the last; 0 and any other value use the middle
        // skins.
        switch (position)
        {
            case 1:
                if(selected)
                {
                    setHighlightSkin(leftDownSkin);
                    setNormalSkin(leftDownSkin);
                    setPressedSkin(leftDownSkin);
                }
                else
                {
                    setHighlightSkin(leftOverSkin);
                    setNormalSkin(leftUpSkin);
                    setPressedSkin(leftDownSkin);
                }
                setDisabledSkin(leftDisabledSkin);
                break;
            case 2:
                if(selected)
                {
                    setHighlightSkin(RightDownSkin);
                    setNormalSkin(RightDownSkin);
                    setPressedSkin(RightDownSkin);
                }
                else
                {
                    setHighlightSkin(RightOverSkin);
                    setNormalSkin(RightUpSkin);
                    setPressedSkin(RightDownSkin);
                }
                setDisabledSkin(RightDisabledSkin);
                break;
            default:
                if(selected)
                {
                    setHighlightSkin(middleDownSkin);
                    setNormalSkin(middleDownSkin);
                    setPressedSkin(middleDownSkin);
                }
                else
                {
                    setHighlightSkin(middleOverSkin);
                    setNormalSkin(middleUpSkin);
                    setPressedSkin(middleDownSkin);
                }
                setDisabledSkin(middleDisabledSkin);
                break;
        }
    }

    @Override
    public final String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ButtonBar Button. Label: ");
        buffer.append(label);
        buffer.append(" isActive: ");
        buffer.append(selected);
        return buffer.toString();
    }
}
