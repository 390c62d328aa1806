package unnamed;

/** One operator of a FieldCondition for one kind of value: compares a device's value with the given one. */
public interface ValueComparator {
    boolean compare(Object value1, Object value2);
}
