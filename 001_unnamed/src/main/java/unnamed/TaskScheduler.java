package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Runs the tasks of the Scheduled folder when their time comes: a copy of the scheduled task is
 * handed to Server.runTask (cause "Scheduler"). A periodic task is then set to its next time
 * (period x unit seconds later) until its end time; a task scheduled once, or past its end time,
 * leaves the Scheduled folder.
 */
public final class TaskScheduler implements Runnable {
    private ServerApp app;
    public volatile boolean stopped;
    public Thread thread;

    public TaskScheduler(ServerApp app) {
        this.app = app;
    }

    public final void init() {
        List tasks = this.app.getScheduledFolder().getChildrenOfType(DeviceTask2.class);
        Loggers2.taskSchedulerLog.info(tasks.size() + " scheduled task(s)");
        Iterator it = tasks.iterator();

        while (it.hasNext()) {
            DeviceTask2 task = (DeviceTask2) it.next();
            Loggers2.taskSchedulerLog.info("  " + task.getName() + " next run at " + TimeUtils.format(task.scheduledTime, TimeUtils.DATE_TIME_FORMAT));
        }
    }

    @Override
    public final void run() {
        this.thread = Thread.currentThread();
        this.thread.setName("TASK SCHEDULER");

        while (!this.stopped) {
            try {
                this.runDueTasks(TimeUtils.timestampNow());
            } catch (Throwable e) {
                Loggers2.taskSchedulerLog.error("failed running scheduled tasks", e);
            }

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }
    }

    final void runDueTasks(int now) {
        Iterator it = this.app.getScheduledFolder().getChildrenOfType(DeviceTask2.class).iterator();

        while (it.hasNext()) {
            DeviceTask2 task = (DeviceTask2) it.next();
            if (task.isScheduled() && task.scheduledTime <= now) {
                this.runScheduled(task, now);
            }
        }
    }

    private void runScheduled(DeviceTask2 task, int now) {
        Loggers2.taskSchedulerLog.info("running scheduled task " + task.getName() + " (id = " + task.id + ")");
        DeviceTask2 run = (DeviceTask2) task.copy();
        run.id = this.app.nextId();
        run.setCause(1);
        this.app.serverCore.runTask(run);
        ++task.execCount;
        if (task.isPeriodic()) {
            int step = Math.max(1, task.schedulingPeriod * DeviceTask2.periodSeconds[task.schedulingPeriodUnit]);
            int next = task.scheduledTime + step;
            while (next <= now) {
                next += step;
            }

            if (task.scheduledEndTime == 0 || next <= task.scheduledEndTime) {
                task.scheduledTime = next;
                this.app.updateNode(task);
                return;
            }
        }

        this.app.removeNode(task);
    }
}
