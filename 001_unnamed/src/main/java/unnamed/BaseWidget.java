/*
 * Provides an abstract widget base with ASCII character tests, setters for size, state, margin,
 * border width and layout, and Tab-driven focus movement. Many setters return this so calls can be
 * chained, while the others are plain void setters that just store the value. State lives in
 * protected and public fields that subclasses such as PushButton read directly when they paint and
 * handle events.
 */
package unnamed;

public abstract class BaseWidget extends Widget {

    /**
     * True only for the ASCII digits '0' through '9'. Any other char, including non-ASCII digits,
     * gives false.
     */
    public static boolean isDigit(char c) {
        if ('0' <= c && c <= '9')
            return true;

        return false;
    }

    /**
     * Accepts the ASCII letters, the space and the punctuation ranges tested below. Control
     * characters and anything above '~' give false.
     */
    public boolean isPrintable(char c) {
        if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')
                || ('!' <= c && c <= '@') || ('[' <= c && c < '`')
                || ('{' <= c && c <= '~') || c == ' ')
            return true;

        return false;
    }

    /**
     * Returns this so setters can be chained, for example setSize(s).setMargin(4).
     */
    public final BaseWidget setSize(final Size m_size) {
        size = m_size;
        return this;
    }

    public final BaseWidget resetSize(final int minWidth,
                                      final int minHeight) {
        size = new Size(30, 20);
        return this;
    }

    public final boolean isDisabled() {
        return disabled;
    }

    public final BaseWidget setDisabled(final boolean m_disabled) {
        disabled = m_disabled;
        return this;
    }

    public void setColor(final Color2 color) {
        this.color = color;
    }

    public final void setHandler(final WidgetEventHandler m_handler) {
        handler = m_handler;
    }

    public final BaseWidget setMargin(final int margin) {
        this.margin = margin;
        return this;
    }

    public final void setCaption(final String caption) {
        this.caption = caption;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final BaseWidget setBorderWidth(final int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public final Visitor getLayout() {
        return layout;
    }

    /**
     * Returns true only when the event was consumed by passing focus to a sibling under the
     * parent. Every other event returns false, so callers can try other handlers.
     */
    public boolean handleAction(final EventBase input) {
        // event 10 with key 9 moves the focus; the shift flag picks the direction
        if (input.eventType == 10
                && ((KeyEvent2) input).keyCode == 9) {
            focusSibling(getParent(), !((KeyEvent2) input).shiftDown);
            return true;
        }
        return false;
    }

    public final void setLayout(final Visitor layout) {
        this.layout = layout;
    }

    /**
     * A shared blue tint, while each instance's own color starts as BLACK.
     */
    public static final Color2 defaultColor = new Color2(0.2f, 0.2f, 1.0f);
    protected Color2 color = Color2.BLACK;
    /**
     * PushButton passes this value to setFont, so it also selects that button's font.
     */
    public int borderWidth = 2;

    /**
     * The constructor order is top, left, bottom, right, so this reserves 3 above, 2 on each side
     * and nothing below.
     */
    protected BorderInsets insets = new BorderInsets(3, 2, 0, 2);

    protected Size size;
    protected boolean disabled;
    protected WidgetEventHandler handler;
    public int margin;
    public int index;
    public String caption;
    protected Visitor layout;
}
