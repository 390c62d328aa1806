package unnamed;

/**
 * The thread body of one task run: Server executes the task, logs it and fails it on an
 * unexpected error (Server.access$500).
 */
final class TaskRunner implements Runnable {
    private Server server;
    private DeviceTask2 task;

    TaskRunner(Server server, DeviceTask2 task) {
        this.server = server;
        this.task = task;
    }

    @Override
    public final void run() {
        Server.access$500(this.server, this.task);
    }
}
