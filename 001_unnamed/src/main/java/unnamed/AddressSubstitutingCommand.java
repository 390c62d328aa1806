/*
 * Wraps a remote device command and, just before the channel opens, replaces the first '@' in the
 * command text with an address chosen by NetworkCollector from the device and the manager's scene
 * state list.
 */
package unnamed;

final class AddressSubstitutingCommand extends ChannelDevice
{
    private DeviceManager context;

    AddressSubstitutingCommand(IperfClientTask task, DeviceSession s, String cmd, String stop,
        DeviceManager context)
    {
        super(s, cmd, stop);
        this.context = context;
    }

    @Override
    public final void onBeforeOpen()
    {
        // replace the @ placeholder with the address resolved for the device
        int f = command.indexOf('@');
        if (f != -1)
        {
            String interf = NetworkCollector.selectMatchingAddress(device, context.getSceneStateList());

            // Only the first '@' is replaced; any later one stays as typed, and a command without
            // '@' is left untouched.
            command = command.substring(0, f) + interf + command.substring(f + 1);
        }
    }
}
