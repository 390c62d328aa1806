package unnamed;

// The configuration dump (gzipped) and its country code, read along with a device's hardware info.
public final class HwInfoResult {
    public byte[] config;
    public String countryCode;

    public HwInfoResult(byte[] config, String countryCode) {
        this.config = config;
        this.countryCode = countryCode;
    }
}
