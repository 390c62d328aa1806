/*
 * Runs one stepScroll on the UI thread, rechecking dragging since the drag may end after posting.
 */
package unnamed;

final class ScrollStep implements Runnable
{
  private ScrollTimer timer;

  ScrollStep(ScrollTimer timer)
  {
    this.timer = timer;
  }

  @Override
  public final void run()
  {
    if (timer.scroller.dragging)
      timer.scroller.stepScroll();
  }
}
