package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_7157;

/**
 * Stand-in for Minecraft's dedicated server: players, user cache and commands in one JVM, no world.
 * Making one registers the commands, as Minecraft does when it makes its command manager.
 */
public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_3312 userCache = new class_3312();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    /** Host: the names of the operators (permission level 4). */
    public final Set<String> operators = new HashSet<>();

    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3312 method_3793() {
        return userCache;
    }

    public void execute(Runnable task) {
        task.run();
    }

    /** Host: a player joins in offline mode, from the modded client or from a client without the mod. */
    public class_3222 connect(String name, boolean withMod) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, name, uuid, withMod);
        playerManager.add(player);
        userCache.add(new GameProfile(uuid, name));
        if (withMod) {
            ClientPlayNetworking.connect(this, player);
        }
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {}, this);
        return player;
    }

    /** Host: runs a command line; an unknown or forbidden command is an error the source is told. */
    public int runCommand(String line, class_2168 source) {
        try {
            return dispatcher.execute(line, source);
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
            return 0;
        }
    }

    /** Host: the end of one server tick. */
    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
