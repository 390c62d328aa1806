/*
 * Builds a horizontal strip of Button2 segments with no gap between them and gives each a skin
 * matching its position: single, left, middle or right. Adding a segment changes which one is
 * last, so restyleSegments reassigns every skin after each addSegment and again before measure and
 * layout. The style setting chooses between two artwork sets.
 */
package unnamed;

public final class ButtonStripStyler extends Container {
    /**
     * Passed to each button's setIndex when segments are added or restyled.
     */
    private int spacing = 0;
    private int selectedIndex = 0;
    public static String singleName = "single";
    private static String leftName = "left";
    private static String rightName = "right";
    private static String middleName = "middle";
    private int styleIndex = 0;

    public ButtonStripStyler() {
        BoxLayout buttonStripLayout;
        (buttonStripLayout = new BoxLayout()).spacing = 0;
        this.setLayout(buttonStripLayout);
    }

    /**
     * The listener may be null for a segment with no action; the method returns this for chaining.
     */
    public final ButtonStripStyler addSegment(String icon, String caption, EventListener2 listener) {
        Button2 button;
        if(listener != null) {
            button = new Button2(null, listener);
        } else {
            button = new Button2(null);
        }

        button.setCaption(caption);
        button.setIcon(icon);
        button.setIndex(this.spacing);
        button.setMargin(0);
        this.addChildDefault(button);
        this.restyleSegments();
        return this;
    }

    public final Size measure(Size size, GlCanvas canvas) {
        this.restyleSegments();
        return super.measure(size, canvas);
    }

    public final void layout(GlCanvas canvas) {
        this.restyleSegments();
        super.layout(canvas);
    }

    private void restyleSegments() {
        for(int childIndex = 0; childIndex != this.children.size(); ++childIndex) {
            Button2 button;
            (button = (Button2) this.children.get(childIndex)).setIndex(this.spacing);
            button.setMargin(0);
            String styleName;
            // One segment gets single; two get left and right; three get left, middle and right.
            if(childIndex == 0) {
                if(this.children.size() == 1) {
                    styleName = singleName;
                } else {
                    styleName = leftName;
                }
            } else if(childIndex == this.children.size() - 1) {
                styleName = rightName;
            } else {
                styleName = middleName;
            }

            // Style 1 uses the alternate artwork with up, over and down images plus button style
            // 0; any other value uses the default set, the same one applyNormalArtwork assigns.
            switch(this.styleIndex) {
                case 1:
                    button.setStyle(0);
                    button.setNormalSkin("artwork/ubntnew_btnstrip_" + styleName + "_up.png");
                    button.setHighlightSkin("artwork/ubntnew_btnstrip_" + styleName + "_over.png");
                    button.setPressedSkin("artwork/ubntnew_btnstrip_" + styleName + "_down.png");
                    continue;
                default:
                    button.setNormalSkin("artwork/ubnt_btnstrip_" + styleName + "_normal.png");
                    button.setHighlightSkin("artwork/ubnt_btnstrip_" + styleName + "_hi.png");
                    button.setPressedSkin("artwork/ubnt_btnstrip_" + styleName + "_pressed.png");
            }
        }

    }

    /**
     * Applies the default artwork for a given position name to any button, including one outside a
     * strip.
     */
    public static void applyNormalArtwork(Button2 button, String styleName) {
        button.setNormalSkin("artwork/ubnt_btnstrip_" + styleName + "_normal.png");
        button.setHighlightSkin("artwork/ubnt_btnstrip_" + styleName + "_hi.png");
        button.setPressedSkin("artwork/ubnt_btnstrip_" + styleName + "_pressed.png");
    }

    public final void setSpacing(int value) {
        this.spacing = value;
    }

    /**
     * Takes effect at the next restyle, which happens on measure or layout.
     */
    public final void setStyle(int style) {
        this.styleIndex = style;
    }

    public final int getStyle() {
        return this.styleIndex;
    }
}
