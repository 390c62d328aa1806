package unnamed;

import java.io.IOException;
import java.lang.reflect.Proxy;

/**
 * Logs in to the server given in the login window, on a thread of its own: connects the RPC
 * client, builds the session and loads the model, then moves on to the next view. On failure the
 * login window shows the reason and takes a new attempt.
 */
final class ConnectTask implements Runnable
{
    private SettingsLoginWindow window;

    ConnectTask(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void run()
    {
        final SettingsLoginWindow window = this.window;
        final String server = window.settings.activeEntry.id;
        window.showMessage("Connecting to " + server + " ...", false, true);
        RpcClient rpcClient = new RpcClient(SettingsLoginWindow.stripPort(server), SettingsLoginWindow.parsePort(server));
        try
        {
            ProtocolService service = (ProtocolService) Proxy.newProxyInstance(ProtocolService.class.getClassLoader(),
                    new Class[] { ProtocolService.class }, new RemoteStubHandler(rpcClient, "ac"));
            GameClient client = new GameClient(service, rpcClient, false);
            client.settings = window.settings;
            client.loginConfig = window.mainWindow;
            window.controller = client;
            client.login(MainWindow.getInstance());
            SettingsLoginWindow.log("logged in to " + server);
            SettingsLoginWindow.saveSettings(window);
            window.sendSettings();
        }
        catch (Throwable t)
        {
            Loggers2.clientLog.error("login to " + server + " failed", t);
            rpcClient.close();
            window.showMessage(messageOf(t, server), true, false);
        }
    }

    /**
     * The reason of a failed login as told to the user: the server's own message, or that the
     * server could not be reached.
     */
    static String messageOf(Throwable t, String server)
    {
        Throwable cause = t;
        while (cause.getCause() != null && cause.getCause() != cause)
        {
            cause = cause.getCause();
        }
        if (cause instanceof IOException)
        {
            return "Unable to connect to the airControl 2 server at " + server;
        }
        return cause.getMessage() != null ? cause.getMessage() : cause.toString();
    }
}
