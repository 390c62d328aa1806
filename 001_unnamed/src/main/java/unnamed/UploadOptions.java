package unnamed;

// A firmware upload request: the image, flags and the progress to report to.
public final class UploadOptions {
    public int flags;
    public byte[] data;
    public Tunable callback;
}
