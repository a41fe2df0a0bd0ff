/*
 * Process-wide singleton that tracks which players have logged in and when each waiting player
 * joined. A join records a time, successful authentication removes that time, and a quit removes
 * both. The server tick scans the join times and sends a message to unauthenticated online players
 * past the 60-second limit.
 */
package com.example.loginmod.manager;

import com.example.loginmod.storage.PasswordStorage;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2561;

public class LoginStateManager {

    // 超时时间：60 秒
    private static final long TIMEOUT_MS = 60000;

    /**
     * Created lazily, and getInstance is synchronized so that concurrent first calls share one
     * object.
     */
    private static LoginStateManager instance;

    // 已登录的玩家 UUID
    private final Set<UUID> authenticatedPlayers = ConcurrentHashMap.newKeySet();

    // 玩家加入时间（用于超时检测）
    private final Map<UUID, Long> joinTimes = new ConcurrentHashMap<>();

    // 密码存储
    private PasswordStorage passwordStorage;

    private LoginStateManager() {}

    public static synchronized LoginStateManager getInstance() {
        if (instance == null) {
            instance = new LoginStateManager();
        }
        return instance;
    }

    public void setPasswordStorage(PasswordStorage passwordStorage) {
        this.passwordStorage = passwordStorage;
    }

    public PasswordStorage getPasswordStorage() {
        return passwordStorage;
    }

    /**
     * 检查玩家是否已经登录
     */
    public boolean isAuthenticated(UUID uuid) {
        return authenticatedPlayers.contains(uuid);
    }

    /**
     * 设置玩家的登录状态
     */
    public void setAuthenticated(UUID uuid, boolean authenticated) {
        // Authenticating stops the timeout clock, while deauthenticating leaves any recorded join
        // time in place.
        if (authenticated) {
            authenticatedPlayers.add(uuid);
            joinTimes.remove(uuid);
        } else {
            authenticatedPlayers.remove(uuid);
        }
    }

    /**
     * 记录玩家加入时间
     */
    public void onPlayerJoin(UUID uuid) {
        joinTimes.put(uuid, System.currentTimeMillis());
    }

    /**
     * 玩家离开时清理状态
     */
    public void onPlayerQuit(UUID uuid) {
        authenticatedPlayers.remove(uuid);
        joinTimes.remove(uuid);
    }

    /**
     * 检查玩家登录是否超时
     */
    public boolean hasTimedOut(UUID uuid) {
        Long joinTime = joinTimes.get(uuid);
        // A UUID with no recorded time is not waiting on login, so it never counts as timed out.
        if (joinTime == null) {
            return false;
        }
        // The comparison is strict: a player who joined at 1000 ms and is checked at 61000 gives
        // 60000, which is not timed out, but at 61001 it is.
        return System.currentTimeMillis() - joinTime > TIMEOUT_MS;
    }

    /**
     * 处理超时玩家
     */
    public void tick(net.minecraft.server.MinecraftServer server) {
        long now = System.currentTimeMillis();
        // Concurrent map iteration does not fail if joins or quits happen mid-scan. Entries are
        // not removed here, so an expired entry is checked again on every tick until the player
        // authenticates or quits.
        for (Map.Entry<UUID, Long> entry : joinTimes.entrySet()) {
            if (now - entry.getValue() > TIMEOUT_MS) {
                // 玩家超时，踢出
                var player = server.method_3760().method_14602(entry.getKey());
                // Skips UUIDs for which no player is found and players who have already
                // authenticated.
                if (player != null && !authenticatedPlayers.contains(entry.getKey())) {
                    player.field_13987.method_14367(class_2561.method_43470("§c登录超时！请在 60 秒内完成登录。"));
                }
            }
        }
    }
}
