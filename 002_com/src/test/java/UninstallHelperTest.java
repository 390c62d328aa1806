import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UninstallHelperTest
{
    @TempDir
    Path dir;

    @Test
    void deletesTheListedFilesAndSkipsMissingOnes() throws Exception
    {
        File a = Files.createFile(dir.resolve("ac.jar")).toFile();
        File b = Files.createFile(dir.resolve("server.jar")).toFile();
        File kept = Files.createFile(dir.resolve("kept.txt")).toFile();
        File missing = dir.resolve("missing.jar").toFile();

        UninstallHelper.main(new String[] {a + "|" + missing + "|" + b});

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertFalse(missing.exists());
        assertTrue(kept.exists());
    }
}
