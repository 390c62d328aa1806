/*
 * Unchecked exception whose fixed message says no device qualified as the topology root.
 */
package unnamed;

public final class NoRootCandidateException extends RuntimeException {

    public NoRootCandidateException() {
        super("No suitable candidate for topology-root device found");
    }
}
