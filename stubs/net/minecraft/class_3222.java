package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayerEntity (class_3222): a connected player. */
public class class_3222 {
    public final class_3244 field_13987;
    private final String name;
    private final UUID uuid;
    /** Host: whether this player's client has the mod. */
    public final boolean modded;
    /** Host: what commands told this player. */
    public final List<String> messages = new ArrayList<>();

    public class_3222(MinecraftServer server, String name, UUID uuid, boolean modded) {
        this.name = name;
        this.uuid = uuid;
        this.modded = modded;
        this.field_13987 = new class_3244(server, this);
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** Host: this player as a command source, level 4 for an operator and 0 otherwise. */
    public class_2168 commandSource(MinecraftServer server) {
        return new class_2168(server, server.operators.contains(name) ? 4 : 0, messages::add);
    }
}
