package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method callable over the client-server connection: {@code id} is the method code on the wire,
 * {@code async} calls are sent without waiting for an answer, {@code timeout} is the number of seconds the
 * caller waits for the answer (0 = until the connection ends), {@code urgent} calls are run by the receiver
 * at once instead of after the calls queued before them, {@code stream} marks the call that carries the
 * callback object of the caller.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ID {
	int id();

	boolean async() default false;

	int timeout() default 0;

	boolean urgent() default false;

	boolean stream() default false;
}
