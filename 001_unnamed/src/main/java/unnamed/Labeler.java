package unnamed;

/**
 * Implement this interface to map objects to Strings
 */
public interface Labeler {

    /**
     * Gets the string label for the given value
     * 
     * @param value
     *            the object to get the label for
     * 
     * @return the object's label
     */
    public String getLabel(Object value);
}
