/*
 * Server-side setup: loads stored passwords, shares that storage with the LoginStateManager
 * singleton, and registers the packets, the admin command and the tick, join and disconnect hooks.
 * A joining player whose client can receive OPEN_LOGIN_SCREEN is marked unauthenticated, gets a
 * join time for the per-tick timeout check, and is told whether to register or log in. A player
 * whose client cannot receive it is sent a formatted message saying the mod is required. On
 * disconnect, all login state for the player is dropped.
 */
package com.example.loginmod;

import com.example.loginmod.command.LoginCommand;
import com.example.loginmod.manager.LoginStateManager;
import com.example.loginmod.network.ModPackets;
import com.example.loginmod.storage.PasswordStorage;

import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginMod implements ModInitializer {

    public static final String MOD_ID = "login_mod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private PasswordStorage passwordStorage;

    @Override
    public void onInitialize() {
        // 初始化密码存储
        passwordStorage = new PasswordStorage();
        // Loading happens before the join hook is registered, so isRegistered reads stored data;
        // the manager keeps this same instance for its getter.
        passwordStorage.load();
        LoginStateManager.getInstance().setPasswordStorage(passwordStorage);

        // 注册网络包
        ModPackets.registerServerPackets();

        // 注册管理员命令
        CommandRegistrationCallback.EVENT.register(LoginCommand::register);

        // 注册 Tick 事件
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            LoginStateManager.getInstance().tick(server);
        });

        // 玩家加入事件 - 检查客户端是否有 mod
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            UUID uuid = player.method_5667();

            // 检查客户端是否安装了这个 mod
            if (ServerPlayNetworking.canSend(player, ModPackets.OPEN_LOGIN_SCREEN)) {
                // 客户端有 mod，正常流程
                boolean isRegister = !passwordStorage.isRegistered(uuid);
                // Clears any leftover authenticated flag so a reconnecting player must log in
                // again, then starts the timeout clock.
                LoginStateManager.getInstance().setAuthenticated(uuid, false);
                LoginStateManager.getInstance().onPlayerJoin(uuid);
                // isRegister is true when no password is stored for this UUID, so the client shows
                // the registration form instead of login.
                ModPackets.sendOpenScreen(player, isRegister);
            } else {
                // 客户端没有 mod，拒绝进入
                player.field_13987.method_14367(
                        class_2561.method_43470("§c此服务器需要安装 Login Mod 才能加入！\n" +
                               "§e请将模组放入客户端的 mods 文件夹后重新进入。")
                );
            }
        });

        // 玩家离开事件
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Removes both the flag and the join time, so the tick scan no longer sees this UUID.
            LoginStateManager.getInstance().onPlayerQuit(handler.field_14140.method_5667());
        });

        LOGGER.info("LoginMod 已加载！");
    }

    /**
     * Builds an identifier in this mod's namespace; id("x") pairs MOD_ID with "x".
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }
}
