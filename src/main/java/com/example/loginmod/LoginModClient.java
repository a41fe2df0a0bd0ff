/*
 * Client setup that registers two packet receivers: one opens a LoginScreen in registration or
 * login mode, and the other passes the server's verdict and message to a LoginScreen if one is
 * showing.
 */
package com.example.loginmod;

import com.example.loginmod.network.ModPackets;
import com.example.loginmod.screen.LoginScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class LoginModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // 注册客户端网络包处理器 - 使用功能接口
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.OPEN_LOGIN_SCREEN,
                (client, handler, buf, sender) -> {
            boolean isRegister = buf.readBoolean();
            // The packet buffer is read right away, and the screen work goes through
            // client.execute so it runs on the client thread.
            client.execute(() -> {
                client.method_1507(new LoginScreen(isRegister));
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(ModPackets.LOGIN_RESPONSE,
                (client, handler, buf, sender) -> {
            boolean success = buf.readBoolean();
            String message = buf.method_10800(256);
            client.execute(() -> {
                // 安全地处理可能为 null 的 Screen
                if (client.field_1755 instanceof LoginScreen) {
                    ((LoginScreen) client.field_1755).handleResponse(success, message);
                }
            });
        });
    }
}
