package unnamed;

public final class ProgressColumn extends ProgressCellRenderer
{

    protected ProgressColumn(FirmwareUpgradePage page)
    {
    }

    public final String getId()
    {
        return "progress";
    }
}
