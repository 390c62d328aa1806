/*
 * Runs delayed tasks on one background thread, reached through a singleton that is created on
 * first use. schedule adds a task with an absolute due time in milliseconds and an optional key,
 * then interrupts the thread. run repeatedly removes all due entries under the object lock and
 * runs them outside it. When nothing is due it sleeps until the earliest remaining due time. The
 * task list is shared by both sides, and every access to it holds the lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BasicScheduler implements Runnable
{
  private static BasicScheduler instance;
  private List tasks = new ArrayList();
  private Thread thread;

  private BasicScheduler()
  {
    instance = this;
    (this.thread = new Thread(this)).start();
  }

  public static BasicScheduler getInstance()
  {
    if (instance == null)
    {
      new BasicScheduler();
    }

    return instance;
  }

  public final void run()
  {
    Thread.currentThread().setName("BasicScheduler");

    while (true)
    {
      ScheduledEntry entry;
      long nextRunAt = Long.MAX_VALUE;
      List due = new ArrayList();
      synchronized (this)
      {
        long now = System.currentTimeMillis();
        for (int i = 0; i < this.tasks.size(); ++i)
        {
          if ((entry = (ScheduledEntry)this.tasks.get(i)).runAt <= now)
          {
            // Decrementing i keeps the scan on the element that slid into the removed slot.
            this.tasks.remove(i--);
            due.add(entry.task);
            continue;
          }

          nextRunAt = Math.min(entry.runAt, nextRunAt);
        }
      }

      if (due.size() == 0)
      {
        long sleepMs;
        if (nextRunAt != Long.MAX_VALUE)
        {
          sleepMs = Math.max(0L, nextRunAt - System.currentTimeMillis());
        }
        else
        {
          // With nothing pending, the thread sleeps an hour; a later schedule call interrupts it
          // sooner.
          sleepMs = 3600000L;
        }

        try
        {
          // An interrupt only signals that the list changed, and the loop rescans it. If the
          // interrupt arrives while tasks are running, the flag stays set and this sleep throws at
          // once, so the new entry is still seen.
          Thread.sleep(sleepMs);
        }
        catch (InterruptedException interrupted)
        {
          ;
        }
      }
      else
      {
        Iterator iterator = due.iterator();

        while (true)
        {
          if (!iterator.hasNext())
          {
            break;
          }

          Runnable runnable = (Runnable)iterator.next();
          try
          {
            runnable.run();
          }
          catch (Throwable error)
          {
            // A failing task is printed and skipped, so the remaining due tasks and the loop keep
            // running.
            error.printStackTrace();
            String message = "ex while executing scheduled runner ".concat(String.valueOf(String.valueOf(error)));
            System.out.println(message);
          }
        }
      }
    }
  }

  /**
   * Returns false and adds nothing while an entry with an equal non-null key is pending. A null
   * key never matches, so such tasks are always added. Example: scheduling key "x" twice before
   * the first run returns true, then false.
   */
  public final boolean schedule(Runnable task, long runAt, String key)
  {
    added:
    {
      synchronized (this)
      {
        Iterator iterator = this.tasks.iterator();

        ScheduledEntry entry;
        do
        {
          if (!iterator.hasNext())
          {
            this.tasks.add(new ScheduledEntry(task, runAt, key));
            break added;
          }
        }
        while ((entry = (ScheduledEntry)iterator.next()).key == null || !entry.key.equals(key));

        return false;
      }
    }

    this.thread.interrupt();
    return true;
  }
}
