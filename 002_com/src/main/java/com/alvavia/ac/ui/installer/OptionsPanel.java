/*
 * A wizard page that collects the server's admin user name, the password entered twice, and the
 * port. It is shown only on systems other than Mac, when a folder selection panel exists and
 * client-only was not chosen. The fields are created in createContentPanel, so every other method
 * that reads them depends on that having run. applySetupActions checks the input and reports only
 * the first problem, and createServerSetupFile writes the accepted values to a properties file in
 * the directory it is given.
 */
package com.alvavia.ac.ui.installer;

import com.alvavia.lib.installer.Installer;
import com.alvavia.lib.installer.SetupPanel;
import com.alvavia.lib.installer.panels.FolderSelectionPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class OptionsPanel extends SetupPanel {
    private static final String SRV_SETUP_FILE_NAME = "server_setup.properties";

    protected JTextField user;
    protected JPasswordField passwd;
    protected JPasswordField passwdRepeat;
    protected JTextField port;

    public OptionsPanel(){
        nextButtonName = "Install";
    }

    public boolean isPanelApplicable()
    {
        // If no folder selection panel is registered, the lookup gives null and the page is
        // skipped.
        FolderSelectionPanel fp = (FolderSelectionPanel )installer.getPanelByClass(FolderSelectionPanel.class);
        return !Installer.isMac() && fp != null && !fp.isClientOnlySelected();
    }

    public void onInitMessages(){
        setMajroHeaderText("Server Settings");
        setMinorHeaderText("Please, specify administrative account details");
    }

    /**
     * gridx is left at its default, so the label and then the field fill one row from left to
     * right. The label is right-aligned and the field left-aligned, both 20px below the previous
     * row, with 10px before the field and 100px after it.
     */
    private void addLabelAndField(String label, JComponent field, JPanel panel,   int gridY) {
        int lineSpacing = 20;
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.fill = GridBagConstraints.NONE;
        labelConstraints.weightx = 0.0D;
        labelConstraints.weighty = 0.0D;
        labelConstraints.gridy = gridY;
        labelConstraints.insets = new Insets(lineSpacing, 0, 0, 0); //top padding
        labelConstraints.ipadx = 0;
        labelConstraints.ipady = 0;
        labelConstraints.anchor = GridBagConstraints.EAST;
        //second component
        GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldConstraints.fill = GridBagConstraints.NONE;
        fieldConstraints.weightx = 0.0D;
        fieldConstraints.weighty = 0.0D;
        fieldConstraints.gridy = gridY;
        fieldConstraints.insets = new Insets(lineSpacing, 10, 0, 100);
        fieldConstraints.ipadx = 0;
        fieldConstraints.ipady = 0;
        fieldConstraints.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(label), labelConstraints);
        panel.add(field, fieldConstraints);
    }

    public void setupFocusedButton() {
        super.setupFocusedButton();
        // Focus moves to the user name field only while it is empty, so a filled-in form keeps the
        // focus that the superclass set.
        if(user.getText().isEmpty())
            user.requestFocus();
    }

    public JPanel createContentPanel(){
        JPanel content = new JPanel();
        GridBagLayout gbl = new GridBagLayout();

        content.setLayout(gbl);
        user = new JTextField("");
        passwd = new JPasswordField("");
        int h = 20; int w = 100;
        passwdRepeat = new JPasswordField("");
        // The port field starts at 9081, and every field is given a preferred size of 100x20.
        port = new JTextField("9081");

        user.setPreferredSize(new Dimension(w, h));
        passwd.setPreferredSize(new Dimension(w, h));
        passwdRepeat.setPreferredSize(new Dimension(w, h));
        port.setPreferredSize(new Dimension(w, h));
        addLabelAndField("Admin user name", user, content, 0);
        addLabelAndField("Admin user password", passwd, content, 1);
        addLabelAndField("Repeat Admin user password", passwdRepeat, content, 2);
        addLabelAndField("Server's port", port, content, 4);
        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout());
        p1.add(content, BorderLayout.CENTER);
        p1.setBackground(new Color(0, 0, 255));
        return  p1;
    }

    /**
     * The checks run in a fixed order and stop at the first failure: empty name, empty password,
     * mismatched repeat, invalid port, then the "ubnt"/"ubnt" pair. For example, with an empty
     * name and the port "abc", only the name message is shown.
     */
    public boolean applySetupActions()  {

        dbg("-------- validating options ");

        String msg = null;
        JComponent nextFocus = null;

        if(user.getText().isEmpty()) {
            msg = "Please, enter Admin user name";
            nextFocus = user;
        }
        else if(passwd.getText().isEmpty()) {
            msg = "Please, enter Admin user password";
            nextFocus = passwd;
        }
        else if(!passwd.getText().equals(passwdRepeat.getText())) {
            msg = "Password does not match repeated one";
            nextFocus = passwdRepeat;
        }
        else if(!validatePort(port.getText())) {
            msg = "Please, enter valid Server's communications port";
            nextFocus = port;
        }
        else if(user.getText().equals("ubnt") && passwd.getText().equals("ubnt")) {
            msg = "Please, do not use easily guessable combiniation of default user/password";
            nextFocus = user;
        }
        dbg("-------- result "+msg+" next focus "+nextFocus);
        if(msg != null) {
            // The error dialog is shown over this panel, focus moves to the field at fault, and
            // false is returned so the wizard does not proceed.
            JOptionPane.showMessageDialog(this, msg,"Error",JOptionPane.ERROR_MESSAGE);
            nextFocus.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * The user name and port are trimmed before saving, but the password is stored exactly as
     * typed.
     */
    public void createServerSetupFile(File workingDir) {
        Properties props = new Properties();
        props.setProperty("admin_user_name", user.getText().trim());
        props.setProperty("admin_user_password", new String(passwd.getPassword()));
        props.setProperty("server_port", port.getText().trim());

        installer.savePropertiesToFile(new File(workingDir,SRV_SETUP_FILE_NAME),props);
    }

    public String getSelectedPort() {
        return port.getText().trim();
    }

    public String getSelectedAdminUser() {
        return user.getText().trim();
    }

    /**
     * An empty string fails before parsing is tried. "80" passes, "0" and "65536" fail the range
     * check, and "abc" or " 80" throw NumberFormatException and so fail.
     */
    public static boolean validatePort(String port) {
        boolean valid = true;

        if(port.isEmpty()) {
            return false;
        }

        try {
            int p = Integer.valueOf(port);
            if(p < 1 || p > 65535)
                valid = false;
        }
        catch(NumberFormatException ex) {
            valid = false;
        }

        return valid;
    }


}
