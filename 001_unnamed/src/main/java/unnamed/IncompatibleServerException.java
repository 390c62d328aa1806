/*
 * Unchecked exception with a fixed message asking for a server upgrade because of incompatibility.
 */
package unnamed;

public final class IncompatibleServerException extends RuntimeException {

    public IncompatibleServerException() {
        super("Can\'t connect to the server because it runs an incompatible version. Please upgrade the server.");
    }

}
