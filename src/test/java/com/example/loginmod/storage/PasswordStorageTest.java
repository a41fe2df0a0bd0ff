/*
 * Runs PasswordStorage against a real file under storage-test: it is created when missing,
 * passwords check by UUID with only a hash on disk, a reopened instance sees them, reload picks up
 * another instance's unregister, and unreadable JSON is kept aside as a .broken file.
 */
package com.example.loginmod.storage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PasswordStorageTest {

    @Test
    void storesSaltedPasswordsInItsFile() throws Exception {
        File file = new File("storage-test/passwords.json");
        // Both files are deleted first so the existence checks reflect this run alone.
        file.delete();
        new File(file + ".broken").delete();
        PasswordStorage storage = new PasswordStorage(file);
        storage.load();
        assertTrue(file.exists(), "a missing file is created");

        UUID steve = UUID.randomUUID();
        storage.register(steve, "Steve", "hunter22");
        assertTrue(storage.checkPassword(steve, "hunter22"));
        assertFalse(storage.checkPassword(steve, "hunter23"));
        assertFalse(storage.checkPassword(UUID.randomUUID(), "hunter22"));
        assertFalse(Files.readString(file.toPath()).contains("hunter22"), "only the hash is stored");

        PasswordStorage reopened = new PasswordStorage(file);
        reopened.load();
        assertTrue(reopened.checkPassword(steve, "hunter22"));
        reopened.unregister(steve);
        assertFalse(reopened.isRegistered(steve));
        storage.reload();
        assertFalse(storage.isRegistered(steve), "reload reads what another instance wrote");

        Files.writeString(file.toPath(), "{broken");
        storage.reload();
        storage.register(steve, "Steve", "hunter22");
        // The .broken check follows both reload and register, so it does not pin which one writes
        // the copy.
        assertTrue(new File(file + ".broken").exists(), "an unreadable file is kept");
    }
}
