/*
 * Task page for updating the server address on devices. It shows only a device count and, while
 * the task is new, an Update button that starts the task. It needs no preparation and is always
 * runnable.
 */
package unnamed;

public class ServerAddressPage extends TaskPanel
{

    public final void setModel(DeviceTask2 deviceTask)
    {
        this.model = (ServerIpUpdateTask)deviceTask;
    }

    public final DeviceTask2 getModel()
    {
        return model;
    }

    public final void buildControls()
    {
        content.addLabel((new StringBuilder()).append("Update server address on ").append(model.getDevices().size()).append(" device(s)").toString());
    }

    public final void fillPanel(ButtonPanel buttonPanel)
    {
        if (this.model.isNew())
            buttonPanel.addButton("Update", new ServerAddressListener(this));
    }

    public final boolean isRunnable()
    {
        return true;
    }

    public final void prepare()
    {
    }

    private ServerIpUpdateTask model;
}
