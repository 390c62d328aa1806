package unnamed;

/**
 * The client's keep-alive: while the connection to the server is up it tells the server every few
 * seconds that the session is in use (touchSession), so the server does not count it idle.
 */
final class ScheduledTaskRunnerA implements Runnable {
    private MainWindow owner;
    private RpcClient rpcClient;

    ScheduledTaskRunnerA(MainWindow owner, RpcClient rpcClient) {
        this.owner = owner;
        this.rpcClient = rpcClient;
    }

    @Override
    public final void run() {
        Thread.currentThread().setName("client keep-alive");

        while (this.rpcClient.isConnected()) {
            try {
                this.owner.context.startDevices();
            } catch (Throwable e) {
                Loggers2.clientLog.debug("keep-alive failed: " + e);
            }

            DeviceTaskRunner.sleepQuietly(5000L);
        }
    }
}
