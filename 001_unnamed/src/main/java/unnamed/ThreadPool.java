/*
 * Hands tasks to reusable PoolWorker threads. execute reuses the first idle worker or creates one,
 * sets its task, and either starts its thread or interrupts its sleep. Workers call hasCapacity
 * after each task and drop out once the pool holds maxSize. Every method except the constructor
 * synchronizes on the pool, the lock that workers also take.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThreadPool
{
  private int maxSize = 150;
  private List workers = new ArrayList();
  /**
   * Rises when a worker is created or turns idle, and falls when execute assigns it a task.
   */
  private volatile int busyCount = 0;

  public final synchronized void removeWorker(PoolWorker worker)
  {
    this.workers.remove(worker);
  }

  public final synchronized boolean hasCapacity()
  {
    return this.workers.size() < this.maxSize;
  }

  public ThreadPool(int maxSize)
  {
    this.maxSize = maxSize;
  }

  public final synchronized void decrementBusy()
  {
    --this.busyCount;
  }

  public final synchronized void incrementBusy()
  {
    ++this.busyCount;
  }

  public final synchronized void execute(Runnable task)
  {
    PoolWorker worker;
    (worker = this.findIdleWorker()).task = task;
    worker.pool.decrementBusy();
    worker.idle = false;
    // The task is set before this interrupt, so the woken worker runs the new task.
    if (worker.thread.isAlive())
    {
      worker.thread.interrupt();
    }
    else
    {
      worker.thread.start();
    }
  }

  private synchronized PoolWorker findIdleWorker()
  {
    Iterator iterator = this.workers.iterator();

    PoolWorker worker;
    do
    {
      if (!iterator.hasNext())
      {
        return this.createWorker();
      }
    }
    while (!(worker = (PoolWorker)iterator.next()).idle);

    return worker;
  }

  private synchronized PoolWorker createWorker()
  {
    PoolWorker worker;
    (worker = new PoolWorker((byte)0)).thread = new Thread(worker);
    worker.pool = this;
    worker.idle = true;
    worker.workerNo = this.workers.size();
    this.workers.add(worker);
    ++this.busyCount;
    return worker;
  }
}
