package unnamed;

/**
 * ClassName: Tunable 
 */
public interface Tunable {
	/**
	 * Update level
	 */
	void setLevel(int level);

	/**
	 * is Active?
	 */
	boolean isActive();
}
