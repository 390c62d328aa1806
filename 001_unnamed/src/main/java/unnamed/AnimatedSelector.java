/*
 * Stacks Accordion sections vertically, each with a 30-pixel header, keeps one current section
 * open, and animates the change when another section is selected. select records the old section
 * in selected, opens the new one through setCurrent and starts a SelectorAnimator. That animator
 * writes animProgress on each frame, and layout reads the shared value to split the free height
 * between the two sections. When the animation finishes, the animator clears both fields. A
 * current section must exist before select is called, because select dereferences it.
 */
package unnamed;

import java.util.Iterator;

public final class AnimatedSelector extends Container {
    /**
     * Section being closed during an animation; null when no animation is running.
     */
    protected Accordion selected;
    private Accordion current;
    /**
     * Eased progress from 0 to 1, written by SelectorAnimator on each frame; null means no
     * animation is running, which also lets select start a new one.
     */
    protected volatile Float animProgress;
    private boolean clipEnabled;

    public AnimatedSelector() {
        this.clipEnabled = true;
    }

    /**
     * Options alternate a String title and its Widget content, so the array length must be even.
     */
    public AnimatedSelector(Object... options) {
        this.clipEnabled = true;
        int index = 0;

        while(index != options.length) {
            this.addOption((String)options[index++], (Widget)options[index++]);
        }

    }

    public final Accordion addOption(String title, Widget content) {
        Accordion accordion = new Accordion(title, content);
        this.addChildDefault(accordion);
        return accordion;
    }

    // Each header takes 30 pixels; the remaining height goes to the current section, split with the previous one while animating.
    public final void layout(GlCanvas canvas) {
        if(!this.visible) {
            return;
        }

        Bounds bounds = this.bounds;
        int heightMinusBody = (bounds.height - this.children.size() * 30);
        // With more headers than fit, the body share is clamped to 0 and every section shrinks to
        // its bare header.
        if(heightMinusBody < 0) {
            heightMinusBody = 0;
        }

        int childY = bounds.y;
        int selectorAnimHeight = -1;

        Iterator iterator = this.children.iterator();
        while(iterator.hasNext()) {
            Accordion childAccordion = (Accordion)iterator.next();
            int childHeight = 30;
            if(childAccordion == this.current || childAccordion == this.selected) {
                // The second of the two animated sections gets what the first left over. E.g. with
                // 180 free pixels at progress 0.25 and selected coming first, selected gets 135 +
                // 30 and current gets 45 + 30.
                if(selectorAnimHeight != -1) {
                    childHeight = 30 + (heightMinusBody - selectorAnimHeight);
                } else if(this.animProgress != null) {
                    selectorAnimHeight = (int)(childAccordion == this.current ? heightMinusBody * this.animProgress.floatValue() : (1.0F - this.animProgress.floatValue()) * heightMinusBody);
                    childHeight = selectorAnimHeight + 30;
                } else {
                    childHeight = heightMinusBody + 30;
                }
            }

            childAccordion.setBoundsRect(new Bounds(bounds.x, childY, bounds.width, childHeight));
            childY += childHeight;
        }

        super.layout(canvas);
    }

    public final void select(Accordion accordion) {
        // Ignored while an animation is running or when the section is already current.
        if(accordion != this.current && this.animProgress == null) {
            this.selected = this.current;
            this.selected.setNoArrow(true);
            this.setCurrent(accordion);
            this.animProgress = Float.valueOf(0.0F);
            // setCurrent disabled every other section, so the old one is re-enabled to stay open
            // while it shrinks.
            this.selected.applyEnabled(true);
            Animator2.addAnimation(new SelectorAnimator(this), 300L, 10L);
        }

    }

    public final void selectFirst(int index) {
        this.setCurrent((Accordion)this.children.get(0));
    }

    public final void paint(GlCanvas canvas) {
        // The canvas clip is saved and restored so that children drawn at animated sizes stay
        // inside this widget.
        if(this.clipEnabled) {
            Bounds clip = canvas.getClip();
            canvas.setClip(this.bounds);
            super.paint(canvas);
            canvas.setClipExact(clip);
        } else {
            super.paint(canvas);
        }
    }

    private void setCurrent(Accordion accordion) {
        Iterator children = this.children.iterator();

        while(children.hasNext()) {
            Accordion child = (Accordion)children.next();
            child.applyEnabled(child == accordion);
        }

        this.current = accordion;
        this.invalidateLayout();
    }
}
