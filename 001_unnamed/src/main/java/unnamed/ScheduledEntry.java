/*
 * One pending BasicScheduler task, with its due time in milliseconds and optional key.
 */
package unnamed;

final class ScheduledEntry
{
  public Runnable task;
  public long runAt;
  public String key;

  public ScheduledEntry(Runnable task, long runAt, String key)
  {
    this.task = task;
    this.runAt = runAt;
    this.key = key;
  }
}
