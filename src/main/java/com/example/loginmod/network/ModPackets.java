/*
 * Wires up the server side of the login exchange. The server sends OPEN_LOGIN_SCREEN with a
 * register flag, and the client answers on LOGIN_REQUEST or REGISTER_REQUEST with one password
 * string. The server always answers with LOGIN_RESPONSE. Each receiver reads the password on the
 * networking callback, then moves all storage checks and state changes onto the server thread with
 * server.execute. A successful login or registration marks the player authenticated in
 * LoginStateManager, which is the flag the packet-handler mixin checks before letting actions
 * through.
 */
package com.example.loginmod.network;

import com.example.loginmod.manager.LoginStateManager;
import com.example.loginmod.storage.PasswordStorage;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * 网络数据包管理
 * 负责服务端和客户端之间的通信
 */
public class ModPackets {
    // 数据包标识符
    public static final class_2960 OPEN_LOGIN_SCREEN = new class_2960("login_mod", "open_screen");
    /**
     * LoginScreen sends on REGISTER_REQUEST and LOGIN_REQUEST from the client, so both sides must
     * use identical namespace and path strings.
     */
    public static final class_2960 LOGIN_RESPONSE = new class_2960("login_mod", "login_response");
    public static final class_2960 LOGIN_REQUEST = new class_2960("login_mod", "login_request");
    public static final class_2960 REGISTER_REQUEST = new class_2960("login_mod", "register_request");

    /**
     * 注册服务端数据包处理器
     */
    public static void registerServerPackets() {
        // 登录请求
        ServerPlayNetworking.registerGlobalReceiver(LOGIN_REQUEST,
            (server, player, handler, buf, sender) -> {
                // Read here rather than inside server.execute, because the buffer is only
                // guaranteed valid during this callback.
                String password = buf.method_10800(256);

                // Storage lookups and the authenticated flag are touched only on the server
                // thread, which serializes them with the game tick.
                server.execute(() -> {
                    PasswordStorage storage = LoginStateManager.getInstance().getPasswordStorage();
                    // Without storage the request is dropped with no reply. The client screen then
                    // stays in its processing state with the button disabled.
                    if (storage == null) return;

                    // An unregistered player is refused before any password comparison happens.
                    if (!storage.isRegistered(player.method_5667())) {
                        sendLoginResponse(player, false, "§c该账号未注册！");
                        return;
                    }

                    if (storage.checkPassword(player.method_5667(), password)) {
                        LoginStateManager.getInstance().setAuthenticated(player.method_5667(), true);
                        sendLoginResponse(player, true, "§a登录成功！");
                    } else {
                        sendLoginResponse(player, false, "§c密码错误！");
                    }
                });
            });

        // 注册请求
        ServerPlayNetworking.registerGlobalReceiver(REGISTER_REQUEST,
            (server, player, handler, buf, sender) -> {
                String password = buf.method_10800(256);

                server.execute(() -> {
                    PasswordStorage storage = LoginStateManager.getInstance().getPasswordStorage();
                    if (storage == null) return;

                    // Refusing an existing registration keeps one stored password per method_5667
                    // key, so a second register request cannot overwrite it.
                    if (storage.isRegistered(player.method_5667())) {
                        sendLoginResponse(player, false, "§c该账号已注册，请登录！");
                        return;
                    }

                    // The server repeats the length rules and does not rely on the client. 4 to 64
                    // characters are accepted inclusive: a 3-character password fails here, and a
                    // 65-character one fails at the next check.
                    if (password.length() < 4) {
                        sendLoginResponse(player, false, "§c密码长度不能少于 4 个字符！");
                        return;
                    }

                    if (password.length() > 64) {
                        sendLoginResponse(player, false, "§c密码长度不能超过 64 个字符！");
                        return;
                    }

                    // Registering also logs the player in at once, so the client never needs to
                    // follow up with a login request.
                    storage.register(player.method_5667(), player.method_5477().getString(), password);
                    LoginStateManager.getInstance().setAuthenticated(player.method_5667(), true);
                    sendLoginResponse(player, true, "§a注册成功！");
                });
            });
    }

    /**
     * 发送打开登录界面的数据包
     */
    public static void sendOpenScreen(class_3222 player, boolean isRegister) {
        // Clients that have not declared this channel are skipped, so no packet is sent to them at
        // all.
        if (!ServerPlayNetworking.canSend(player, OPEN_LOGIN_SCREEN)) {
            return;  // 客户端不支持该数据包，直接跳过
        }
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(isRegister);
        ServerPlayNetworking.send(player, OPEN_LOGIN_SCREEN, buf);
    }

    /**
     * 发送登录响应
     */
    public static void sendLoginResponse(class_3222 player, boolean success, String message) {
        // Responses are sent only to clients that declared this channel. For other clients the
        // outcome is still applied server-side but is never reported back.
        if (!ServerPlayNetworking.canSend(player, LOGIN_RESPONSE)) {
            return;  // 客户端不支持该数据包，直接跳过
        }
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(success);
        buf.method_10788(message, 256);
        ServerPlayNetworking.send(player, LOGIN_RESPONSE, buf);
    }

}
