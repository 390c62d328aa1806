/*
 * Stand-in for IzPack's com.izforge.izpack.util.os.Win_Shortcut (a Windows .lnk writer through
 * IzPack's native library). Here save() writes the shortcut's fields as a properties file
 * <root>/<type folder>/<program group>/<name>.lnk, where <root> is the system property
 * "shortcuts.dir" or ~/Shortcuts, so that the shortcut step runs on any machine and can be checked.
 */
package com.izforge.izpack.util.os;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Win_Shortcut extends Shortcut
{
    private static final String[] TYPE_FOLDERS = {"", "Programs", "Start Menu", "Desktop", "Startup"};

    private File file;
    private String directoryCreated;

    public void save() throws Exception
    {
        File dir = new File(System.getProperty("shortcuts.dir", System.getProperty("user.home") + File.separator + "Shortcuts"),
                TYPE_FOLDERS[type]);
        if (type == APPLICATIONS && programGroup.length() > 0)
            dir = new File(dir, programGroup);
        if (!dir.isDirectory())
        {
            if (!dir.mkdirs())
                throw new Exception("can't create " + dir);
            directoryCreated = dir.getAbsolutePath();
        }
        Properties p = new Properties();
        p.setProperty("target", targetPath);
        p.setProperty("arguments", arguments);
        p.setProperty("workingDirectory", workingDirectory);
        p.setProperty("icon", iconLocation + "," + iconIndex);
        p.setProperty("description", description);
        p.setProperty("showCommand", String.valueOf(showCommand));
        p.setProperty("allUsers", String.valueOf(createForAll));
        file = new File(dir, name + ".lnk");
        OutputStream out = new FileOutputStream(file);
        try
        {
            p.store(out, name);
        }
        finally
        {
            out.close();
        }
    }

    public String getFileName()
    {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getDirectoryCreated()
    {
        return directoryCreated;
    }
}
