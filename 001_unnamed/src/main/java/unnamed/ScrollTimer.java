/*
 * Background loop started by a scrollbar press: every 200 ms while dragging holds, posts a
 * ScrollStep to the UI thread. The recheck after sleeping avoids posting a step after release.
 */
package unnamed;

final class ScrollTimer implements Runnable
{
  final Scroller scroller;
  
  ScrollTimer(Scroller scroller)
  {
    this.scroller = scroller;
  }
  
  @Override
  public final void run()
  {
    
    while (scroller.dragging)
    {
      try
      {
        Thread.sleep(200L);
      }
      catch (Throwable ignored)
      {
      }
      
      if (!scroller.dragging)
        break;
      scroller.runOnUi(new ScrollStep(this));
    }
  }
}
