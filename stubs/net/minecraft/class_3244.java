package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's connection.
 * The packet handlers take no packet but the command one; each records what it did.
 */
public class class_3244 {
    public class_3222 field_14140;
    private final MinecraftServer server;
    /** Host: what the packet handlers did, in order. */
    public final List<String> actions = new ArrayList<>();
    /** Host: why the player was kicked, or null. */
    public class_2561 kickReason;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
    }

    public void method_14367(class_2561 reason) {
        kickReason = reason;
        // Removal and DISCONNECT happen at once here; in Minecraft they follow once the closed
        // connection is handled.
        server.method_3760().remove(field_14140);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, server);
    }

    public void method_12063() {
        actions.add("move");
    }

    public void method_12067() {
        actions.add("input");
    }

    public void method_12066() {
        actions.add("action");
    }

    public void method_12046() {
        actions.add("interact block");
    }

    public void method_12062() {
        actions.add("interact entity");
    }

    public void method_12048(String message) {
        actions.add("chat: " + message);
    }

    public void method_12076() {
        actions.add("click slot");
    }

    public void method_43667(class_7472 packet) {
        actions.add("command: " + packet.command());
        server.runCommand(packet.command(), field_14140.commandSource(server));
    }
}
