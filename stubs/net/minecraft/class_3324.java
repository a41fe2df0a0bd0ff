package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Minecraft's PlayerManager (class_3324): the players online. */
public class class_3324 {
    private final Map<UUID, class_3222> players = new LinkedHashMap<>();

    public class_3222 method_14602(UUID uuid) {
        return players.get(uuid);
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players.values()) {
            if (player.method_5477().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** Host: a player comes online. */
    public void add(class_3222 player) {
        players.put(player.method_5667(), player);
    }

    /** Host: a player goes offline. */
    public void remove(class_3222 player) {
        players.remove(player.method_5667());
    }
}
