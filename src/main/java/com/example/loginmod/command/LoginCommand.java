/*
 * Builds an admin command tree whose four branches register, unregister, check and reload entries
 * in the PasswordStorage held by the LoginStateManager singleton. Each handler first fetches that
 * storage and returns 0 if it is null. The three player branches then resolve the name to a UUID
 * through getPlayerUuidByName before touching storage. A handler returns 1 as its Brigadier result
 * on success. Registering a player who is online also resets their login state and sends them a
 * screen packet.
 */
package com.example.loginmod.command;

import com.example.loginmod.manager.LoginStateManager;
import com.example.loginmod.network.ModPackets;
import com.example.loginmod.storage.PasswordStorage;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_7157;

public class LoginCommand {

    /**
     * The requires predicate sits on the root literal, so all four subcommands inherit the
     * method_9259(3) check. The password argument is a greedyString, so it takes the rest of the
     * input including spaces, while player is a single word.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher,
                                  class_7157 registryAccess,
                                  class_2170.class_5364 environment) {
        dispatcher.register(
                class_2170.method_9247("loginadmin")
                        .requires(source -> source.method_9259(3))
                        // 注册玩家密码
                        .then(class_2170.method_9247("register")
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .then(class_2170.method_9244("password", StringArgumentType.greedyString())
                                                .executes(LoginCommand::executeRegister))))
                        // 注销玩家密码
                        .then(class_2170.method_9247("unregister")
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .executes(LoginCommand::executeUnregister)))
                        // 检查玩家注册状态
                        .then(class_2170.method_9247("check")
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .executes(LoginCommand::executeCheck)))
                        // 重载密码文件
                        .then(class_2170.method_9247("reload")
                                .executes(LoginCommand::executeReload))
        );
    }

    /**
     * The checks run in the order storage, player lookup, then length, so an unknown player is
     * reported before a short password is. A password of exactly 4 characters passes and one of 3
     * fails. There is no isRegistered check, so register is called again for a player who already
     * has an entry.
     */
    private static int executeRegister(CommandContext<class_2168> ctx) {
        String playerName = StringArgumentType.getString(ctx, "player");
        String password = StringArgumentType.getString(ctx, "password");

        class_2168 source = ctx.getSource();
        PasswordStorage storage = LoginStateManager.getInstance().getPasswordStorage();

        if (storage == null) {
            source.method_9213(class_2561.method_43470("§c密码存储未初始化！"));
            return 0;
        }

        // 获取玩家 UUID
        UUID targetUuid = getPlayerUuidByName(source.method_9211(), playerName);
        if (targetUuid == null) {
            source.method_9213(class_2561.method_43470("§c未找到玩家: " + playerName));
            return 0;
        }

        // 检查密码长度
        if (password.length() < 4) {
            source.method_9213(class_2561.method_43470("§c密码长度不能少于 4 个字符！"));
            return 0;
        }

        // 注册密码
        storage.register(targetUuid, playerName, password);
        source.method_9226(() -> class_2561.method_43470("§a已为玩家 " + playerName + " 设置密码！"), true);

        // 如果玩家在线，重置其登录状态
        class_3222 target = source.method_9211().method_3760().method_14602(targetUuid);
        if (target != null) {
            LoginStateManager.getInstance().setAuthenticated(targetUuid, false);
            LoginStateManager.getInstance().onPlayerJoin(targetUuid);
            ModPackets.sendOpenScreen(target, false);
        }

        return 1;
    }

    /**
     * A player with no stored entry is refused, so unregistering twice returns 0 the second time.
     * Unlike register, this leaves an online player's login state untouched.
     */
    private static int executeUnregister(CommandContext<class_2168> ctx) {
        String playerName = StringArgumentType.getString(ctx, "player");

        class_2168 source = ctx.getSource();
        PasswordStorage storage = LoginStateManager.getInstance().getPasswordStorage();

        if (storage == null) {
            source.method_9213(class_2561.method_43470("§c密码存储未初始化！"));
            return 0;
        }

        // 获取玩家 UUID
        UUID targetUuid = getPlayerUuidByName(source.method_9211(), playerName);
        if (targetUuid == null) {
            source.method_9213(class_2561.method_43470("§c未找到玩家: " + playerName));
            return 0;
        }

        // 检查是否已注册
        if (!storage.isRegistered(targetUuid)) {
            source.method_9213(class_2561.method_43470("§c该玩家尚未注册！"));
            return 0;
        }

        // 注销密码
        storage.unregister(targetUuid);
        source.method_9226(() -> class_2561.method_43470("§a已注销玩家 " + playerName + " 的登录信息！"), true);

        return 1;
    }

    /**
     * Returns 1 whether or not the player is registered; only the colour code and text of the
     * feedback differ. It fails only on missing storage or an unknown name.
     */
    private static int executeCheck(CommandContext<class_2168> ctx) {
        String playerName = StringArgumentType.getString(ctx, "player");

        class_2168 source = ctx.getSource();
        PasswordStorage storage = LoginStateManager.getInstance().getPasswordStorage();

        if (storage == null) {
            source.method_9213(class_2561.method_43470("§c密码存储未初始化！"));
            return 0;
        }

        // 获取玩家 UUID
        UUID targetUuid = getPlayerUuidByName(source.method_9211(), playerName);
        if (targetUuid == null) {
            source.method_9213(class_2561.method_43470("§c未找到玩家: " + playerName));
            return 0;
        }

        // 检查注册状态
        if (storage.isRegistered(targetUuid)) {
            source.method_9226(() -> class_2561.method_43470("§a玩家 " + playerName + " 已注册"), false);
        } else {
            source.method_9226(() -> class_2561.method_43470("§e玩家 " + playerName + " 未注册"), false);
        }

        return 1;
    }

    /**
     * Takes no player argument and delegates to storage.reload. The result is 1 whenever reload
     * returns without throwing.
     */
    private static int executeReload(CommandContext<class_2168> ctx) {
        PasswordStorage storage = LoginStateManager.getInstance().getPasswordStorage();

        if (storage == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c密码存储未初始化！"));
            return 0;
        }

        storage.reload();
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a已重载密码文件！"), true);

        return 1;
    }

    /**
     * Online players are searched first. The user cache is tried next through method_14515,
     * mapping the cached GameProfile to its id. Null comes back when neither source knows the name
     * or the cache is null, and every caller treats that as an unknown player.
     */
    private static UUID getPlayerUuidByName(net.minecraft.server.MinecraftServer server, String name) {
        // 先检查在线玩家
        class_3222 player = server.method_3760().method_14566(name);
        if (player != null) {
            return player.method_5667();
        }

        // 检查用户缓存
        class_3312 userCache = server.method_3793();
        if (userCache != null) {
            return userCache.method_14515(name)
                    .map(com.mojang.authlib.GameProfile::getId)
                    .orElse(null);
        }

        return null;
    }
}
