/*
 * Draws a header strip from a nine-patch image with a title on the left and tool widgets on the
 * right, with one content widget below it. The content is always the last child, and all earlier
 * children are the tools. Layout places the tools from right to left and gives the content the
 * space below the header. applyEnabled turns the header off, and then the content fills the whole
 * area and the tools are neither laid out nor painted.
 */
package unnamed;

import java.util.List;

/**
 * Toolbar with title & empty content
 */
public class Toolbar extends Container {

    private int padding;

    private int spacing;

    private String title;

    private String backgroundImage;

    private Color2 backgroundColor = Color2.WHITE;

    /**
     * The header area minus the nine-patch padding; only layout sets it, so paint with the header
     * shown needs layout to run first.
     */
    private Bounds contentBounds;
	private int headerHeight;

	private int lineWidth = 2;

    private boolean headerVisible = true;

	public Toolbar(String title) {

	    this();

        this.title = title;
	}

    public Toolbar() {
        this.padding = 8;
        this.spacing = 2;
        this.title = "";
        this.backgroundImage = "artwork/header_w_tools_box_9.png";
    }

	@Override
    public final void layout(GlCanvas canvas) {

        this.dirty = false;

        if (this.headerVisible) {
        
	        NinePatchSpec bgp = NinePatchRegistry.getPatch(this.backgroundImage);

	        // The header is 3 pixels taller than the nine-patch image's own height.
	        headerHeight = bgp.size.height + 3;
	        contentBounds = new Bounds(bounds.x, bounds.y, bounds.width, headerHeight).inset(bgp.padding);

	        // Tools start 2 pixels inside the right edge of the content area.
	        int x = contentBounds.getRight() - 2;

	        // Walks the tool children from the one just before the content down to the first; with
	        // an empty child list the loop does not run.
	        for (int i = this.children.size() - 2; i >= 0; i--) {
	            Widget child = (Widget) children.get(i);

	            if (!child.visible) {
	                continue;
	            }

	            // Spacing is skipped only for the child at index size - 2 itself. Example: right
	            // edge 300, widths 40 and 30, spacing 2 put the tools at x 258 and 226.
	            if (i != this.children.size() - 2) {
	                x -= this.spacing;
	            }

	            Size pref = child.measure(null, canvas);

	            // Each tool gets its measured size, vertically centered in the header's content
	            // area.
	            child.setBounds(x - pref.width, contentBounds.getCenteredY(pref.height), pref.width, pref.height);

	            child.layout(canvas);

	            x -= pref.width;
	        }

	        if (this.children.size() == 0) {
	            return;
	        }

	        Widget widget = (Widget) children.get(this.children.size() - 1);

	        // The content child fills everything below the header.
	        widget.setBounds(bounds.x, bounds.y + headerHeight, bounds.width, bounds.height - headerHeight);
	        widget.layout(canvas);

	    } else {
        
	        if (this.children.size() == 0) {
	            return;
	        }

	        Widget widget = (Widget) children.get(this.children.size() - 1);

	        widget.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
	        widget.layout(canvas);
	    }

	}

    @Override
    public final void paint(GlCanvas canvas) {

        if (this.headerVisible) {

            canvas.setFont(lineWidth);
            canvas.setColor(Color2.WHITE);
            // The backdrop image is stretched over the full width and the header height found by
            // layout.
            canvas.drawImageRect(this.backgroundImage, bounds.x, bounds.y, bounds.width, headerHeight);

            // The title is drawn in backgroundColor.
            canvas.setColor(this.backgroundColor);

            canvas.drawStringVCentered(this.title, contentBounds.x + padding, contentBounds.y, contentBounds.height);

		    super.paint(canvas);

        } else {

            if (!this.visible) {
                return;
            }

            if (this.dirty) {
                this.layout(canvas);
            }

            // Without the header, each child is painted except invisible ones, the widget held in
            // sFocus and any ButtonStripStyler.
            for (Widget widget : (List<Widget>) this.children) {

                if (!widget.visible) {
                    continue;
                }

                if (widget == this.sFocus) {
                    continue;
                }

                if (widget instanceof ButtonStripStyler) {
                    continue;
                }

                widget.paint(canvas);
            }

        }
    }

    public final void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final void setBackgroundColor(Color2 backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Shows the header when true and hides it when false; the change takes effect on the next
     * layout and paint.
     */
    public final void applyEnabled(boolean enabled) {
        this.headerVisible = enabled;
    }
}
