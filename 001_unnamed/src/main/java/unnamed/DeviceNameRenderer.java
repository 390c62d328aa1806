package unnamed;

/**
 * Draws the device names of the setup wizard's list of discovered devices.
 */
final class DeviceNameRenderer extends AlertRenderer
{
    DeviceNameRenderer(SettingsLoginWindow window, DeviceManager provider)
    {
        super(provider);
    }
}
