package unnamed;

/**
 * The framed panel the login window is drawn in.
 */
final class LegacyCompatPanel extends ImagePanel
{
    LegacyCompatPanel(SettingsLoginWindow window, String artwork)
    {
        super(artwork);
    }
}
