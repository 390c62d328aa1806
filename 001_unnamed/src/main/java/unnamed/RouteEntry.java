package unnamed;

// One line of a device's routing table (route -n).
final class RouteEntry {
    String destination;
    String gateway;
    String maskText;
    long mask;
    long network;
    boolean defaultRoute;
    String interfaceName;
}
