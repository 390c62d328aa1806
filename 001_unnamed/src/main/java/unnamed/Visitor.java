/*
 * Visits widgets; handle is called with each BaseWidget being visited.
 */
package unnamed;

public interface Visitor {
	public void handle(BaseWidget widget);
}
