/*
 * Unchecked exception for rejected credentials, with a default or a caller-supplied message.
 */
package unnamed;

public final class InvalidCredentialsException extends RuntimeException {

    public InvalidCredentialsException() {
        super("Invalid user credentials");
    }

    public InvalidCredentialsException(String message) {
        super(message);
    }

}
