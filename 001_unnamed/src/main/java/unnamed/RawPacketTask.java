package unnamed;

final class RawPacketTask implements Runnable {

    RawPacketTask(ClientEvents owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        this.owner.client.handlerState.loadSegments(this.data);
        // After each segment load, every chart under the main window's root panel is reset.
        MainWindow.getInstance().resetChartsRecursively((Widget) MainWindow.getInstance().getRootPanel());
    }

    private ClientEvents owner;
    private byte[] data;
}
