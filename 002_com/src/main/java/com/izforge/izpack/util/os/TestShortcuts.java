/*
 * Builds two Windows shortcuts that launch a Java UI class through javaw.exe and saves them: one
 * in a program-menu group and one on the desktop. Each shortcut is first given a type code and a
 * name, then filled in by the shared setup routine, which sets the description, the arguments, the
 * working directory and the icon. Save runs only after that setup. The main method times the whole
 * run and prints any error instead of rethrowing it.
 */
package com.izforge.izpack.util.os;

public class TestShortcuts
{
    private static final String[] JARS = {
            "ac.jar", "1.jar", "2.jar",
            "3.jar", "4.jar", "5.jar",
            "6.jar", "7.jar"
    };
    /**
     * Sets up parameters of a shortcut.
     *
     * @param   sc
     *          shortcut we initialize
     * @param   iconImg
     *          filename of icon used by the shortcut
     *
     */
    public void doSetupShortcut(Shortcut sc, String iconImg)
        throws Exception
    {
        StringBuilder args = new StringBuilder();
        args.append("-Dsun.java2d.noddraw=true -Dsun.awt.noerasebackground=true -Dsun.java2d.opengl=true -cp ");
        // Each jar gets a trailing semicolon, so the classpath reads ac.jar;1.jar;...;7.jar;. The
        // space before the class name ends it. The jar names are relative, so they resolve against
        // the working directory set below.
        for (String jar : JARS)
            args.append(jar + ";");
        args.append(" com.alvavia.ac.ui.AirController");

        // windows specific
        sc.setDescription("my description");
        sc.setCreateForAll(true);

        String wrkDir = "C:\\Program Files\\Ubiquiti Networks\\AirController\\lib";

        sc.setTargetPath("javaw.exe");
        sc.setArguments(args.toString());
        sc.setShowCommand(1); // SW_SHOWNORMAL
        sc.setWorkingDirectory(wrkDir);
        // The icon path is the working directory plus the file name, for example
        // ...\lib\logo16.ico, with icon index 0.
        sc.setIconLocation(wrkDir +"\\"+ iconImg, 0);
    }


    /**
     * Initializes program shortcut
     *
     * @param   sc
     *          shortcut we initialize
     *
     * @throws Exception
     */
    public void initProgramsShortcut(Shortcut sc)
        throws Exception
    {
        // 1: program menu shortcut
        sc.initialize(1, "AirController");
        sc.setProgramGroup("Ubiquiti AirController");
        doSetupShortcut(sc, "logo16.ico");
    }

    /**
     * Initializes desktop shortcut
     *
     * @param   sc
     *          shortcut we initialize
     *
     * @throws Exception
     */
    public void initDesktopShorctu(Shortcut sc)
        throws Exception
    {
        // 3: desktop shortcut
        sc.initialize(3, "AirController");
        doSetupShortcut(sc, "logo32.ico");
    }

    public void testWinShortucts()
        throws Exception
    {
        dbg("Windows-shortcuts testing");

        Win_Shortcut scInProgs = new Win_Shortcut();
        initProgramsShortcut(scInProgs);
        scInProgs.save();

        Win_Shortcut scInStartMenu = new Win_Shortcut();
        // Although the variable is named for the start menu, this call sets it up as the desktop
        // shortcut, type 3.
        initDesktopShorctu(scInStartMenu);
        scInStartMenu.save();
    }

    public static void main(String[] args) {
        try
        {
            long startTm = System.currentTimeMillis();
            TestShortcuts t = new TestShortcuts();
            t.testWinShortucts();
            dbg("\nTook "+ (System.currentTimeMillis()-startTm) +" mills");
        }
        catch(Throwable e)
        {
            dbg("got ex "+ e);
            e.printStackTrace();
        }
    }

    public static void dbg(String msg) {
        System.out.println(msg);
    }

}
