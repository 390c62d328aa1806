/*
 * Unchecked exception with a fixed message for a packet with wrong magic.
 */
package unnamed;

public final class InvalidMagicException extends RuntimeException {

    public InvalidMagicException() {
        super("Invalid packet magic");
    }

}
