/*
 * Declares callbacks that take device records or devices, plus an accessor returning a Message3.
 */
package unnamed;

public interface EventHandler2 {

    Message3 getHeartbeatQueue();

    void handleDeviceEvent(DeviceRecord devrec);

    void fetchHwInfo(Device dev);

    void sendRebootEvent(Device dev);

    void handleDiscoveryReply(DeviceRecord devrec);
}
