/*
 * Starts the configuration upload task when the page's upload-and-edit button is pressed.
 */
package unnamed;

final class UploadEditListener
    implements EventListener2
{

    UploadEditListener(UploadEditConfigPage page)
    {
        this.page = page;
    }

    public final void actionPerformed(GenericEvent event)
    {
        page.startTask();
    }

    private UploadEditConfigPage page;
}
