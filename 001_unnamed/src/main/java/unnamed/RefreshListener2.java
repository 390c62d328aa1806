package unnamed;

final class RefreshListener2 implements ActionListener2
{
    private SettingsLoginWindow window;

    RefreshListener2(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(ActionEvent2 evt)
    {
        SettingsLoginWindow.access$1200(this.window);
    }
}
