package unnamed;

// Holds, below a device (or the server), the devices whose link to it is not known yet.
public class ProviderLink extends GroupItem {

    // A new link is placed by the layout engine.
    @Override
    public final void initDefaults() {
        resetAt(true, true);
    }

    @Override
    public final String getName() {
        return "Unknown link";
    }

    @Override
    public final String getIconPath(String key) {
        return Widget.sLayoutEnabled ? "artwork/ubntnew_icon_folder.png" : "artwork/folder.png";
    }
}
