/*
 * Task page for uploading and editing device configuration. It shows a device count and, while the
 * task is new, a button that starts the task. It needs no preparation step, and isRunnable always
 * returns true.
 */
package unnamed;

public class UploadEditConfigPage extends TaskPanel
{

    public final void setModel(DeviceTask2 deviceTask)
    {
        this.model = (UploadConfigTask)deviceTask;
    }

    public final DeviceTask2 getModel()
    {
        return model;
    }

    public final void buildControls()
    {
        content.addLabel((new StringBuilder()).append("Upload and edit configuration to ").append(model.getDevices().size()).append(" device(s)").toString());
    }

    public final void fillPanel(ButtonPanel buttonPanel)
    {
        if (this.model.isNew())
            buttonPanel.addButton("Upload and edit", new UploadEditListener(this));
    }

    public final boolean isRunnable()
    {
        return true;
    }

    public final void prepare()
    {
    }

    private UploadConfigTask model;
}
