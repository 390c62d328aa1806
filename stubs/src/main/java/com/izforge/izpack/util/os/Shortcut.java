/*
 * Stand-in for IzPack's com.izforge.izpack.util.os.Shortcut, which the installer calls in a form
 * that IzPack's served jars don't have (initialize returns boolean, adjustToBaseDirectory).
 * Only the members the installer calls. save() writes the shortcut as a small properties file
 * (see Win_Shortcut), so the installer's shortcut step runs on any machine and can be checked.
 */
package com.izforge.izpack.util.os;

import java.io.File;

public abstract class Shortcut
{
    public static final int APPLICATIONS = 1;
    public static final int START_MENU = 2;
    public static final int DESKTOP = 3;
    public static final int START_UP = 4;

    protected int type;
    protected String name;
    protected String programGroup = "";
    protected String description = "";
    protected String targetPath = "";
    protected String arguments = "";
    protected String workingDirectory = "";
    protected String iconLocation = "";
    protected int iconIndex;
    protected int showCommand;
    protected boolean createForAll;

    /** Sets the type (APPLICATIONS, START_MENU, DESKTOP, START_UP) and name; false when the type is unknown. */
    public boolean initialize(int type, String name)
    {
        this.type = type;
        this.name = name;
        return type >= APPLICATIONS && type <= START_UP && name != null && name.length() > 0;
    }

    public void setProgramGroup(String programGroup) { this.programGroup = programGroup; }

    public void setDescription(String description) { this.description = description; }

    public void setTargetPath(String targetPath) { this.targetPath = targetPath; }

    public void setArguments(String arguments) { this.arguments = arguments; }

    public void setWorkingDirectory(String workingDirectory) { this.workingDirectory = workingDirectory; }

    public void setIconLocation(String iconLocation, int iconIndex)
    {
        this.iconLocation = iconLocation;
        this.iconIndex = iconIndex;
    }

    public void setShowCommand(int showCommand) { this.showCommand = showCommand; }

    public void setCreateForAll(boolean createForAll) { this.createForAll = createForAll; }

    /** Makes the relative target, working directory and icon paths absolute against the installation folder. */
    public void adjustToBaseDirectory(File base)
    {
        targetPath = resolve(base, targetPath);
        workingDirectory = resolve(base, workingDirectory);
        iconLocation = resolve(base, iconLocation);
    }

    private static String resolve(File base, String path)
    {
        if (path == null || path.length() == 0 || new File(path).isAbsolute())
            return path;
        // a bare name that is not in the installation folder (cmd.exe, javaw.exe) is a program found on the PATH
        if (!path.contains(File.separator) && !path.startsWith(".") && !new File(base, path).exists())
            return path;
        return new File(base, path).toPath().normalize().toString();
    }

    public abstract void save() throws Exception;

    /** Path of the file written by save(). */
    public abstract String getFileName();

    /** The program-group folder save() created, or null when it existed or none was needed. */
    public abstract String getDirectoryCreated();
}
