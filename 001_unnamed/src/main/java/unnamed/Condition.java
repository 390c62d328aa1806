package unnamed;

/**
 * A node of a rule or device-group expression: update() binds it to the context before a round of
 * evaluation, matches() tells whether a device satisfies it.
 */
public abstract class Condition implements BinarySerializable {
    public abstract boolean matches(Object device);

    public abstract void update(Object context);
}
