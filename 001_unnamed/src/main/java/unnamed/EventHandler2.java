package unnamed;

public interface EventHandler2 {

    Message3 getSource();

    void add2(DeviceRecord devrec);

    void update(Device dev);

    void remove(Device dev);

    void delete(DeviceRecord devrec);
}
