package com.izforge.izpack.util.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestShortcutsTest
{
    @TempDir
    Path dir;

    @Test
    void createsTheProgramsAndDesktopShortcuts() throws Exception
    {
        System.setProperty("shortcuts.dir", dir.toString());
        try
        {
            TestShortcuts.main(new String[0]);
        }
        finally
        {
            System.clearProperty("shortcuts.dir");
        }
        Properties programs = load(dir.resolve("Programs/Ubiquiti AirController/AirController.lnk").toFile());
        Properties desktop = load(dir.resolve("Desktop/AirController.lnk").toFile());
        assertEquals("javaw.exe", programs.getProperty("target"));
        assertTrue(programs.getProperty("arguments").endsWith("ac.jar;1.jar;2.jar;3.jar;4.jar;5.jar;6.jar;7.jar; com.alvavia.ac.ui.AirController"));
        assertEquals("C:\\Program Files\\Ubiquiti Networks\\AirController\\lib\\logo16.ico,0", programs.getProperty("icon"));
        assertEquals("C:\\Program Files\\Ubiquiti Networks\\AirController\\lib\\logo32.ico,0", desktop.getProperty("icon"));
    }

    private static Properties load(File file) throws Exception
    {
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(file);
        props.load(in);
        in.close();
        return props;
    }
}
