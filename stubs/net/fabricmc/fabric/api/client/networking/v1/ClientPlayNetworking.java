package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ClientPlayNetworking: the one client of this JVM, connected as one player of the in-JVM server. */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();
    private static final class_634 HANDLER = new class_634();
    private static MinecraftServer server;
    private static class_3222 player;

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        RECEIVERS.put(channel, handler);
    }

    public static void send(class_2960 channel, class_2540 buf) {
        ServerPlayNetworking.receive(server, player, channel, buf);
    }

    /** Host: the client is now connected as this player. */
    public static void connect(MinecraftServer to, class_3222 as) {
        server = to;
        player = as;
    }

    /** Host: whether the client registered a receiver for this channel. */
    public static boolean canReceive(class_2960 channel) {
        return RECEIVERS.containsKey(channel);
    }

    /** Host: a packet from the server arrives. */
    public static void receive(class_2960 channel, class_2540 buf) {
        RECEIVERS.get(channel).receive(class_310.getInstance(), HANDLER, buf, new PacketSender() {});
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
