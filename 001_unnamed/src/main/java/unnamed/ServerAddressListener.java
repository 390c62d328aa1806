/*
 * Starts the server-address task when the page's Update button is pressed.
 */
package unnamed;

final class ServerAddressListener
    implements EventListener2
{

    ServerAddressListener(ServerAddressPage page)
    {
        this.page = page;
    }

    public final void actionPerformed(GenericEvent event)
    {
        page.startTask();
    }

    private ServerAddressPage page;
}
