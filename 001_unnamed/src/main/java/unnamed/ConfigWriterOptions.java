package unnamed;

// A configuration upload: the config file's bytes, where they go in it, whether to apply it (RMRP).
public final class ConfigWriterOptions {
    public boolean apply;
    public int offset;
    public byte[] data;
}
