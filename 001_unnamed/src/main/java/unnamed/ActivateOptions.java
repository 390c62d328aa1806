package unnamed;

// A firmware activation request: seconds the device waits before flashing (RMRP).
public final class ActivateOptions {
    public int countDown;
}
