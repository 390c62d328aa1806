/*
 * Drives AnimatedSelector's animation with the ease-out 1 - (1 - f)^3, so 0.5 becomes 0.875. On
 * finishing, it closes the old section, restores its arrow and clears selected and animProgress;
 * the layout is redone on every frame.
 */
package unnamed;

final class SelectorAnimator implements AnimationFrame
{
   private AnimatedSelector selector;

   SelectorAnimator(AnimatedSelector selector) {
      this.selector = selector;
   }

   public final void onFrame(int frame, float fraction, boolean finished) {
      float progress = 1.0F - fraction;
      fraction = 1.0F - progress * progress * progress;
      if(finished) {
         if(this.selector.selected != null) {
            this.selector.selected.applyEnabled(false);
            this.selector.selected.setNoArrow(false);
            this.selector.selected = null;
            this.selector.animProgress = null;
         }
      } else {
         this.selector.animProgress = Float.valueOf(fraction);
      }

      this.selector.invalidateLayout();
   }
}
