/*
 * Plain holder for the four WPA backend strings that WirelessSecurityOption reads and compares.
 */
package unnamed;

final class WpaSnapshot {
    public String status;
    public String enabled;
    public String proto;
    public String pairwise;

    private WpaSnapshot() {
    }

    WpaSnapshot(byte unused) {
        this();
    }
}
