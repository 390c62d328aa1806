/*
 * Sets a device's version and then asks the listener to fetch hardware info for it; the fetch is
 * requested only after the version is set.
 */
package unnamed;

final class VersionApplyTask implements Runnable {
    private Device node;
    private int version;
    private EventHandler2 listener;
    
    VersionApplyTask(Device node, int version, EventHandler2 listener) {
    	this.node = node;
    	this.version = version;
    	this.listener = listener;
    }
    
    
    //------------------------------------------
    @Override
    public final void run() {
		//----- switch to the new version
        node.setVersion(version);

        this.listener.fetchHwInfo(node);
    }
}
