package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerPlayNetworking: channels between the server and the one client of this JVM. */
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        // Fabric refuses a taken channel, returning false and keeping the old handler; this stub
        // replaces it.
        RECEIVERS.put(channel, handler);
    }

    public static boolean canSend(class_3222 player, class_2960 channel) {
        return player.modded && ClientPlayNetworking.canReceive(channel);
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        if (!canSend(player, channel)) {
            throw new IllegalArgumentException("Cannot send " + channel + " to " + player.method_5477().getString());
        }
        // Delivered at once on this thread, not over a connection.
        ClientPlayNetworking.receive(channel, buf);
    }

    /** Host: a packet from the client of this player arrives. */
    public static void receive(MinecraftServer server, class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null) {
            handler.receive(server, player, player.field_13987, buf, new PacketSender() {});
        }
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
