package unnamed;

// Follows a discovery run: each device found, each address probed, and whether to stop.
public interface DiscoveryListener3 {

    boolean isCancelled();

    void onResponse(Device device);

    void onFinished();
}
