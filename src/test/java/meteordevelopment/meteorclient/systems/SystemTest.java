/*
 * Checks that a System saves to its file and reads back, by subclassing Friends and Config so
 * getFile points into a JUnit temporary directory. The friends test shows that add and remove
 * write the file without an explicit save, and that names match regardless of case. The config
 * test shows that an unreadable file leaves the defaults in place and is kept next to it with a
 * ".broken" suffix.
 */
package meteordevelopment.meteorclient.systems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import meteordevelopment.meteorclient.systems.config.Config;
import meteordevelopment.meteorclient.systems.friends.Friends;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemTest {
    @TempDir
    Path dir;

    private Friends friendsIn(File file) {
        return new Friends() {
            @Override
            public File getFile() {
                return file;
            }
        };
    }

    @Test
    void savedSystemLoadsBack() {
        File file = dir.resolve("friends.nbt").toFile();
        Friends friends = friendsIn(file);
        // add and remove save on their own; the file exists without any save call.
        friends.add("Alex");
        friends.add("Steve");
        // Removing "steve" drops "Steve", so names are compared without regard to case.
        friends.remove("steve");
        assertTrue(file.isFile());

        Friends loaded = friendsIn(file);
        loaded.load();
        assertTrue(loaded.isFriend("alex"));
        assertFalse(loaded.isFriend("Steve"));
        assertEquals(1, loaded.count());
    }

    @Test
    void unreadableFileKeepsDefaults() throws Exception {
        File file = dir.resolve("config.nbt").toFile();
        // Plain text, so reading it as NBT fails and load falls back to the defaults.
        java.nio.file.Files.writeString(file.toPath(), "not nbt");
        Config config = new Config() {
            @Override
            public File getFile() {
                return file;
            }
        };
        config.load();
        assertEquals(".", config.prefix.get());
        assertTrue(new File(file.getParentFile(), "config.nbt.broken").isFile());
    }
}
