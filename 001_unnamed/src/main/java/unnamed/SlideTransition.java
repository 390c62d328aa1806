/*
 * Slides one widget out and another in across a target container. While SlideAnimator updates
 * progress, this transition temporarily replaces the target's children.
 */
package unnamed;

public final class SlideTransition extends Container {
    private Widget from;
    private Widget to;
    private int duration = 300;
    float progress = 0.0F;
    private boolean reverse;

    public final void slideBetween(Widget from, Widget to, Container target, boolean reverse, boolean flag) {
        // The target's existing children are dropped; SlideAnimator later puts the destination
        // back.
        target.children.clear();
        target.addChildDefault(this);
        this.setBoundsRect(target.getBounds());
        this.from = from;
        this.to = to;
        this.reverse = reverse;
        to.setVisible(true);
        from.setVisible(true);
        this.setSelected(true);
        Animator2.addAnimation(new SlideAnimator(this, target, to, from), (long)this.duration, 25L);
    }

    public final void markRemoved() {
    }

    public final void paint(GlCanvas canvas) {
        Bounds parentBounds = this.parent.getBounds();
        Bounds clip = canvas.getClip();
        // Clips to the parent so that parts outside it are hidden; the clip is restored at the
        // end.
        canvas.setClip(parentBounds);
        // Going forward, the offset runs from the full width down to 0. E.g. with width 400, x 0
        // and progress 0.25, from sits at -100 and to at 300, and both move left; reverse mirrors
        // this.
        int progress = (int)(parentBounds.width * (this.reverse ? this.progress : 1.0F - this.progress));
        progress += parentBounds.x;
        Bounds left = new Bounds(progress - parentBounds.width, parentBounds.y, parentBounds.width, parentBounds.height);
        Bounds right = new Bounds(progress, parentBounds.y, parentBounds.width, parentBounds.height);
        this.from.setBoundsRect(this.reverse ? right : left);
        this.to.setBoundsRect(this.reverse ? left : right);
        this.from.layout(canvas);
        this.to.layout(canvas);
        this.from.paint(canvas);
        this.to.paint(canvas);
        canvas.setClipExact(clip);
    }
}
