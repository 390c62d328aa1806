/*
 * Eases the slide as 1 - (1 - f)^3 into the transition's progress. On finishing, it swaps the
 * transition out for fromItem and shows only fromItem. SlideTransition passes its destination
 * widget as fromItem, so the destination is what remains.
 */
package unnamed;

final class SlideAnimator implements AnimationFrame
{
   private Container container;
   private Widget fromItem;
   private Widget toItem;
   private SlideTransition transition;

   SlideAnimator(SlideTransition transition, Container container, Widget fromItem, Widget toItem) {
      this.transition = transition;
      this.container = container;
      this.fromItem = fromItem;
      this.toItem = toItem;
   }

   public final void onFrame(int frame, float fraction, boolean finished) {
      fraction = 1.0F - fraction;
      this.transition.progress = 1.0F - fraction * fraction * fraction;
      if(finished) {
         this.transition.setSelected(false);
         this.container.removeChild(this.transition);
         this.container.addChildDefault(this.fromItem);
         this.container.invalidateLayout();
         this.fromItem.setVisible(true);
         this.toItem.setVisible(false);
      }

   }
}
