/*
 * Runs a list of sequenced device tasks one after another on the current thread. It waits each
 * entry's delay first and stops early once a task's result is not 1.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final class RequestRunner implements Runnable
{
  private List segments;
  private Server owner;

  RequestRunner(Server owner, List segments)
  {
    this.owner = owner;
    this.segments = segments;
  }

  public final void run()
  {
    Iterator iterator = this.segments.iterator();
    DeviceTask2 task;

    do
    {
      if (!iterator.hasNext())
      {
        return;
      }

      SequencedTask entry = (SequencedTask)iterator.next();
      try
      {
        // Any error during the wait is ignored, and the task then starts straight away.
        Thread.sleep(entry.delay);
      }
      catch (Throwable ignored)
      {
        ;
      }

      (task = entry.task).setStatus(2);
      task.setProgress(0);
      task.setStartedTime(TimeUtils.timestampNow());
      task.setEndedTime(task.getStartedTime());
      this.owner.app.moveTask(task, this.owner.app.runningFolder);
      task.setThread(Thread.currentThread());
      Server.access$500(this.owner, task);
    }
    while (task.getResult() == 1);

  }
}
