/*
 * Unchecked exception with no message or cause of its own, used only as a distinct type.
 */
package unnamed;

public final class InternalException extends RuntimeException {
}
