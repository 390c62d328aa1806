package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The main window's answer to a running task that asks for SSH credentials (GL-free: the dialog is built
 * and driven without a canvas, the server is a recording ProtocolService).
 */
class CredentialsDialogTest
{
    @BeforeAll
    static void registry()
    {
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
    }

    private static Button2 firstButton(Dialog dialog)
    {
        for (Object child : dialog.getChildren())
            if (child instanceof ButtonPanel)
                return ((ButtonPanel) child).firstButton();
        throw new AssertionError("no buttons");
    }

    private static void click(Button2 button)
    {
        button.fireChange(new GenericEvent(button));
    }

    private static Device device(int id, String ip)
    {
        Device device = new Device();
        device.id = id;
        device.setIp(ip);
        device.setMac("00:27:22:00:00:0" + id);
        return device;
    }

    @Test
    void anEmptyUserNameIsRefusedAndTheAnswerGoesToTheTask()
    {
        List sent = new ArrayList();
        DeviceManager context = new DeviceManager()
        {
        };
        context.serverCore = (ProtocolService) Proxy.newProxyInstance(ProtocolService.class.getClassLoader(),
                new Class[] {ProtocolService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("processDevicesAsync"))
                        sent.add(args);
                    return method.getName().equals("select") ? new DeviceEntry((Integer) args[0]) : null;
                });
        context.setActiveScene(new User());
        context.addNode(device(1, "127.0.0.11"));
        context.addNode(device(2, "127.0.0.12"));
        MainWindow.getInstance().setContext(context);
        // the task asks: device 1 has no credentials, device 2's failed
        CredentialsSource question = new CredentialsSource(77, 1);
        question.entries.add(new DeviceEntry(1));
        question.children.add(new DeviceEntry(2));
        question.label = "Proceed with rebooting";
        question.description = "Cancel rebooting";
        question.apply(context);
        ToolkitWidgetsTest.Root root = new ToolkitWidgetsTest.Root();
        root.setBounds(0, 0, 1280, 1024);
        CredentialsDialog dialog = new CredentialsDialog(question);
        dialog.showIn(root);
        SshCredentialsDialog table = dialog.deviceTable;
        assertEquals(2, table.selectedList.size());
        DeviceSettings first = (DeviceSettings) table.selectedList.get(0);
        DeviceSettings second = (DeviceSettings) table.selectedList.get(1);
        assertTrue(second.device.authFailed);

        // "Set Credentials" for device 1 with no user name: refused with a message
        table.devices.selectItem(first);
        table.passwordField.setText("secret");
        click(table.okButton);
        assertEquals(2, root.getChildren().size());
        Dialog error = (Dialog) root.getChildren().get(1);
        assertEquals("Please, enter SSH username", ((TextLabel2) error.getChildren().get(0)).getText());
        error.close();
        assertNull(first.device.username);

        table.usernameField.setText("admin");
        table.portField.setText("2222");
        click(table.okButton);
        assertEquals("admin", first.device.username);
        assertEquals(2222, first.sshPort);

        // proceeding: device 2 still has none, the user skips it
        click(firstButton(dialog));
        assertTrue(sent.isEmpty());
        Dialog confirm = (Dialog) root.getChildren().get(1);
        click(firstButton(confirm));
        assertFalse(root.getChildren().contains(dialog));

        assertEquals(1, sent.size());
        Object[] args = (Object[]) sent.get(0);
        List replies = (List) args[0];
        assertEquals(77, args[1]);
        assertEquals(false, args[2]);
        DeviceEntry entered = (DeviceEntry) replies.get(0);
        assertEquals(1, entered.deviceId);
        assertEquals("secret", entered.password);
        assertEquals(2222, entered.sshPort);
        assertFalse(entered.authFailed);
        DeviceEntry skipped = (DeviceEntry) replies.get(1);
        assertEquals(2, skipped.deviceId);
        assertTrue(skipped.authFailed);
    }
}
