/*
 * A colored panel that frames a family's device grid and reports no widget under any point.
 */
package unnamed;

final class FirmwareSummaryPanel extends StyledPanel
{

    FirmwareSummaryPanel(FirmwareUpgradePage page, Color2 color)
    {
        super(color);
    }

    public final Widget hitTest(Point point)
    {
        return null;
    }

}
