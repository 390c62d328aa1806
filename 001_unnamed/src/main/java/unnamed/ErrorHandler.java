/*
 * Callback for reporting a Throwable caught elsewhere.
 */
package unnamed;

public interface ErrorHandler
{
    void handleError(final Throwable throwable);
}
