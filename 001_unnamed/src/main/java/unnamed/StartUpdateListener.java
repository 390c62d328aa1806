/*
 * Starts the firmware update task when the page's start button is pressed.
 */
package unnamed;

final class StartUpdateListener
    implements EventListener2
{

    StartUpdateListener(FirmwareUpgradePage page)
    {
        this.page = page;
    }

    public final void actionPerformed(GenericEvent event)
    {
        page.startTask();
    }

    private FirmwareUpgradePage page;
}
