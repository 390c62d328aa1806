/*
 * Measures and draws one popup menu entry: a label, an optional check mark or icon before it, and
 * an arrow when a submenu is attached. An item with a null label is a separator line. The
 * highlighted, pressed, checked and indent state is set from outside and only read while painting.
 * PopupMenu drives the highlight, pressed and indent values.
 */
package unnamed;

public final class MenuItem extends Widget
{
    private String iconPath;
    private int indent;
    private String label;
    protected PopupMenu submenu;
    private boolean highlighted;
    private boolean pressed;
    private boolean checked;
    private static Color2 highlightColor = Color2.fromRgb(0xd9e9f7);

    public MenuItem()
    {
    }

    public MenuItem(String label)
    {
        this.label = label;
    }

    public MenuItem(String label, EventListener2 listener)
    {
        this.label = label;
        if (listener != null)
            addChangeListener(listener);
    }

    public final boolean isSeparator()
    {
        return label == null;
    }

    /**
     * Returns the extra width the leading image needs: its width plus a 5-pixel gap, or 0 when the
     * item is neither checked nor has an icon. The check image takes precedence over the icon.
     */
    public final int measureCheckWidth(GlCanvas canvas)
    {
        if (!checked && iconPath == null)
            return 0;
        else
            return 5 + GlCanvas.getImageSize(checked ? "artwork/ubntnew_menu_check.png" : iconPath).width;
    }

    @Override
    public final Size measure(Size reference, GlCanvas gl)
    {
        if (isSeparator())
            return new Size(20, 11);
        // Font 4 is also the font paint uses, so measured and drawn text agree; the previous font
        // is restored afterwards.
        int oldFont = gl.getFont();
        gl.setFont(4);
        Size labelSize = gl.measureText(label);
        // With no check or icon a fixed 30 pixels is reserved instead; e.g. a 60-wide label with a
        // 16-wide icon gives 60 + 21 + 10 = 91.
        labelSize.width += measureCheckWidth(gl) != 0 ? measureCheckWidth(gl) : 30;
        labelSize.width += 10;
        labelSize.height += 4;
        gl.setFont(oldFont);
        return labelSize;
    }

    @Override
    public final void paint(GlCanvas gl)
    {
        if (isSeparator())
        {
            gl.setColor(Color2.fromRgb(0xc3c3c3));
            gl.drawPolyline(new int[] {
                bounds.x, bounds.getCenterY(), bounds.getRight(), bounds.getCenterY()
            });
        } else
        {
            if (highlighted || pressed)
            {
                gl.setColor(highlightColor);
                gl.fillRectArea(bounds);
            }
            // Text starts after a 5-pixel margin plus the indent, which PopupMenu sets to the
            // widest check or icon width. The image is drawn to the left of that point and ends 5
            // pixels before the text.
            int contentX = (bounds.x + 5) + indent;
            if (checked || iconPath != null)
            {
                String iconName = checked ? "artwork/ubntnew_menu_check.png" : iconPath;
                gl.setColor(Color2.WHITE);
                gl.drawImage(iconName, contentX - (GlCanvas.getImageSize(iconName).width + 5), bounds.y + 6);
            }
            if (submenu != null)
            {
                gl.setColor(Color2.WHITE);
                gl.drawImage("artwork/arrow_right.png", bounds.getRight() - 15, bounds.getCenteredY(7));
            }
            int oldFont = gl.getFont();
            gl.setFont(4);
            gl.setColor(Color2.BLACK);
            gl.drawStringVCentered(label, contentX, bounds.y, bounds.height);
            gl.setFont(oldFont);
            return;
        }
    }

    public final void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    public final void setPressed(boolean pressed)
    {
        this.pressed = pressed;
    }

    public final void setIconPath(String iconPath)
    {
        this.iconPath = iconPath;
    }

    public final void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public final void setIndent(int indent)
    {
        this.indent = indent;
    }

    public final String getLabel()
    {
        return label;
    }

    public final PopupMenu getSubmenu()
    {
        return submenu;
    }

    public final void setSubmenu(PopupMenu submenu)
    {
        this.submenu = submenu;
    }

    public final boolean hasSubmenu()
    {
        return submenu != null;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("MenuItem [label=")).append(label).append(", isHighlighted=").append(highlighted).append(", isPressed=")
                .append(pressed).append("]").toString();
    }

}
