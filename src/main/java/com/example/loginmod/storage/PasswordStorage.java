/*
 * Keeps each player's salted password hash in an in-memory map keyed by the UUID string, and
 * persists that map as a pretty-printed JSON object in one file, by default in the Fabric config
 * directory. Both constructors start with an empty map, so load must run before lookups. Register
 * and unregister change the map and then rewrite the whole file. Password checks rehash the given
 * password with the stored salt and compare the Base64 strings.
 */
package com.example.loginmod.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger("login_mod_password");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final int SALT_LENGTH = 16;
    private static final int TIMEOUT_MS = 60000; // 60초
    
    private final File storageFile;
    private Map<String, PlayerEntry> players;
    /**
     * Epoch milliseconds of the last successful write; it stays 0 until a save succeeds.
     */
    private long lastSaveTime;
    
    /**
     * Gson fills these public fields through the no-arg constructor; the hash and the salt are
     * both Base64 text.
     */
    public static class PlayerEntry {
        public String username;
        public String passwordHash;
        public String salt;
        
        public PlayerEntry() {}
        
        public PlayerEntry(String username, String passwordHash, String salt) {
            this.username = username;
            this.passwordHash = passwordHash;
            this.salt = salt;
        }
    }
    
    private static class StorageData {
        public Map<String, PlayerEntry> players = new HashMap<>();
    }
    
    public PasswordStorage() {
        this.storageFile = FabricLoader.getInstance()
                .getConfigDir()
                .resolve("login_mod_passwords.json")
                .toFile();
        this.players = new HashMap<>();
        this.lastSaveTime = 0;
    }

    public PasswordStorage(File storageFile) {
        this.storageFile = storageFile;
        this.players = new HashMap<>();
        this.lastSaveTime = 0;
    }
    
    /**
     * Replaces the map with the file's contents. A missing file gives an empty map and an
     * immediate save, which writes an empty JSON object.
     */
    public void load() {
        if (!storageFile.exists()) {
            players = new HashMap<>();
            LOGGER.info("Password file not found, starting fresh: {}", storageFile.getPath());
            // 파일이 없으면 초기 파일 생성
            save();
            return;
        }
        
        try (Reader reader = new InputStreamReader(
                new FileInputStream(storageFile), StandardCharsets.UTF_8)) {
            Type type = new TypeToken<Map<String, PlayerEntry>>() {}.getType();
            Map<String, PlayerEntry> loaded = GSON.fromJson(reader, type);
            // Gson returns null for an empty file, so an empty map is used instead.
            players = loaded != null ? loaded : new HashMap<>();
            LOGGER.info("Loaded {} player entries", players.size());
        } catch (Exception e) {
            LOGGER.error("Failed to load password file, kept as .broken", e);
            // Moves the unreadable contents aside, so the next save does not overwrite them.
            storageFile.renameTo(new File(storageFile.getPath() + ".broken"));
            players = new HashMap<>();
        }
    }
    
    /**
     * Writes the whole map over the file. Errors are logged and not thrown, so callers cannot tell
     * a failed write from a successful one except through getLastSaveTime.
     */
    public void save() {
        try {
            File parent = storageFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            
            try (Writer writer = new OutputStreamWriter(
                    new FileOutputStream(storageFile), StandardCharsets.UTF_8)) {
                GSON.toJson(players, writer);
            }
            lastSaveTime = System.currentTimeMillis();
        } catch (Exception e) {
            LOGGER.error("Failed to save password file", e);
        }
    }
    
    public boolean isRegistered(UUID uuid) {
        return players.containsKey(uuid.toString());
    }
    
    public boolean checkPassword(UUID uuid, String password) {
        // Returns false for an unknown UUID, so an unregistered player never passes.
        PlayerEntry entry = players.get(uuid.toString());
        if (entry == null) {
            return false;
        }
        
        String hash = hashPassword(password, entry.salt);
        return hash.equals(entry.passwordHash);
    }
    
    /**
     * Replaces any existing entry for the same UUID and gives it a fresh salt, so calling this
     * again resets the password.
     */
    public void register(UUID uuid, String username, String password) {
        String salt = generateSalt();
        String hash = hashPassword(password, salt);
        players.put(uuid.toString(), new PlayerEntry(username, hash, salt));
        save();
    }
    
    public void unregister(UUID uuid) {
        players.remove(uuid.toString());
        save();
    }
    
    public PlayerEntry getEntry(UUID uuid) {
        return players.get(uuid.toString());
    }
    
    public void reload() {
        load();
    }
    
    public long getLastSaveTime() {
        return lastSaveTime;
    }
    
    private String generateSalt() {
        // 16 random bytes encode to 24 Base64 characters, the last two being padding.
        byte[] salt = new byte[SALT_LENGTH];
        new SecureRandom().nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt);
    }
    
    private String hashPassword(String password, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The digest covers the salt string's UTF-8 bytes followed by the password's. The
            // 32-byte SHA-256 result encodes to 44 Base64 characters.
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] hashed = md.digest(password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hashed);
        } catch (Exception e) {
            LOGGER.error("Failed to hash password", e);
            // An empty string never equals a stored 44-character hash, so a check that fails here
            // returns false.
            return "";
        }
    }
}
