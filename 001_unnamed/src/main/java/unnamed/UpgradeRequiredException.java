/*
 * Unchecked exception whose message names the minimum client version to upgrade to.
 */
package unnamed;

public final class UpgradeRequiredException extends RuntimeException {

    public UpgradeRequiredException(String minUpgradeVersion) {
        super("Please, upgrade client to: " + minUpgradeVersion);
    }

}
