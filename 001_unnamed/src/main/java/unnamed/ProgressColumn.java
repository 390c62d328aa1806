/*
 * A progress renderer whose id matches the page's "progress" column key.
 */
package unnamed;

public final class ProgressColumn extends ProgressCellRenderer
{

    protected ProgressColumn(FirmwareUpgradePage page)
    {
        super(page);
    }

    public final String getId()
    {
        return "progress";
    }
}
