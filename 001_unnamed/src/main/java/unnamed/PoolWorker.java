/*
 * Body of one ThreadPool thread. It runs the assigned task, then either leaves the pool when the
 * pool is full, or marks itself idle and sleeps until ThreadPool.execute sets a new task and
 * interrupts it.
 */
package unnamed;

final class PoolWorker implements Runnable
{
  public Thread thread;
  public boolean idle;
  public Runnable task;
  public ThreadPool pool;
  public int workerNo;

  private PoolWorker()
  {
  }

  public final void run()
  {
    while (true)
    {
      try
      {
        Thread.currentThread().setName("BUSY pool thread #" + this.workerNo);
        this.task.run();
      }
      catch (Throwable error)
      {
        error.printStackTrace();
        String message = null;
        Loggers.libraryLog.debug(message = "WORKER-THREAD: finsihed work with unhandled exception: " + error);
      }

      synchronized (this.pool)
      {
        // Workers shrink the pool here: once the pool holds maxSize or more workers, this one
        // unregisters and its thread ends.
        if (!this.pool.hasCapacity())
        {
          this.pool.removeWorker(this);
          return;
        }

        this.idle = true;
        Thread.currentThread().setName("IDLE-pool thread (was " + Thread.currentThread().getName() + ")");
        // The pool counter rises as this worker turns idle; execute lowers it when it hands out
        // the next task.
        this.pool.incrementBusy();
      }

      // wait until the pool interrupts this thread with a new task
      try
      {
        while (true)
        {
          Thread.sleep(1000000000L);
        }
      }
      catch (InterruptedException interrupted)
      {
        ;
      }
    }
  }

  public final String toString()
  {
    return "[Worker: no=" + this.workerNo + "]";
  }

  PoolWorker(byte unused)
  {
    this();
  }
}
