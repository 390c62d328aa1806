package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Runs a list of SequencedTask one after another: each waits its delay (seconds), is run like a
 * task sent by a client and is waited for until it has finished. A failed task ends the sequence.
 */
final class TaskSequenceRunner implements Runnable {
    private Server server;
    private List items;

    TaskSequenceRunner(Server server, List items) {
        this.server = server;
        this.items = items;
    }

    @Override
    public final void run() {
        Iterator it = this.items.iterator();

        while (it.hasNext()) {
            SequencedTask item = (SequencedTask) it.next();
            DeviceTask2 task = item.task;
            if (item.delay > 0) {
                DeviceTaskRunner.sleepQuietly(item.delay * 1000L);
            }

            this.server.runTask(task);
            while (!task.isFinished()) {
                DeviceTaskRunner.sleepQuietly(1000L);
            }

            if (task.isFailed()) {
                this.server.app.log("task sequence stopped: " + task.getName() + " " + task.getResultName() + ": " + task.getMessage());
                return;
            }
        }
    }
}
