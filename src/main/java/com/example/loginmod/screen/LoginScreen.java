/*
 * Client screen that collects a password, plus a confirmation in register mode, and checks it
 * locally. It then sends it to the server on REGISTER_REQUEST or LOGIN_REQUEST. The processing
 * flag and the disabled button block repeat submissions until handleResponse delivers the server's
 * answer. On success the screen closes; on failure it shows the message and re-enables the button.
 * isRegister is fixed at construction and decides which fields exist, the layout, and which
 * channel is used.
 */
package com.example.loginmod.screen;

import com.example.loginmod.network.ModPackets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 登录/注册界面
 * 显示密码输入框和相应按钮
 */
public class LoginScreen extends class_437 {
    private final boolean isRegister;
    private class_342 passwordField;
    /**
     * Null in login mode, so every use checks isRegister or null first.
     */
    private class_342 confirmPasswordField;
    private class_4185 actionButton;
    /**
     * While this text is empty, no status line is drawn.
     */
    private class_2561 statusMessage = class_2561.method_43473();
    /**
     * True from a send until handleResponse runs; clicks are ignored while it is set.
     */
    private boolean processing = false;

    public LoginScreen(boolean isRegister) {
        super(class_2561.method_43470(isRegister ? "注册" : "登录"));
        this.isRegister = isRegister;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Layout is relative to the screen centre. In register mode the confirm field takes
        // centerY+10, so the button moves down to centerY+50, and the status line moves from +40
        // to +80.
        int centerX = field_22789 / 2;
        int centerY = field_22790 / 2;

        // 密码输入框
        passwordField = new class_342(field_22793, centerX - 100, centerY - 30, 200, 20, class_2561.method_43470("密码"));
        passwordField.method_1880(64);
        // Renders one asterisk per character, so a 4-character input shows four asterisks while
        // the field's real text is unchanged.
        passwordField.method_1854((text, offset) -> {
            // 密码掩码显示
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                sb.append('*');
            }
            return class_2561.method_43470(sb.toString()).method_30937();
        });
        // Any edit clears the status, so a stale error disappears as soon as the player types.
        passwordField.method_1863(value -> {
            statusMessage = class_2561.method_43473();
        });
        method_25429(passwordField);

        // 注册模式显示确认密码框
        if (isRegister) {
            confirmPasswordField = new class_342(field_22793, centerX - 100, centerY + 10, 200, 20, class_2561.method_43470("确认密码"));
            confirmPasswordField.method_1880(64);
            confirmPasswordField.method_1854((text, offset) -> {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    sb.append('*');
                }
                return class_2561.method_43470(sb.toString()).method_30937();
            });
            confirmPasswordField.method_1863(value -> {
                statusMessage = class_2561.method_43473();
            });
            method_25429(confirmPasswordField);
        }

        // 登录/注册按钮
        actionButton = class_4185.method_46430(class_2561.method_43470(isRegister ? "注册" : "登录"), this::onActionButtonClicked)
            .method_46434(centerX - 100, centerY + (isRegister ? 50 : 10), 200, 20)
            .method_46431();
        method_37063(actionButton);
    }

    private void onActionButtonClicked(class_4185 button) {
        if (processing) return;

        String password = passwordField.method_1882();

        // 验证输入
        if (password.isEmpty()) {
            statusMessage = class_2561.method_43470("§c请输入密码！");
            return;
        }

        // The client checks only the minimum here; the server handler also rejects more than 64
        // characters.
        if (password.length() < 4) {
            statusMessage = class_2561.method_43470("§c密码长度不能少于 4 个字符！");
            return;
        }

        // 注册模式需要验证两次密码
        if (isRegister) {
            String confirm = confirmPasswordField.method_1882();
            // Mismatches are caught before sending, since only the first field's text ever reaches
            // the server.
            if (!password.equals(confirm)) {
                statusMessage = class_2561.method_43470("§c两次输入的密码不一致！");
                return;
            }
        }

        // Set before the send, so further clicks return early at the processing check.
        processing = true;
        actionButton.field_22763 = false;
        statusMessage = class_2561.method_43470("§e处理中...");

        // 发送请求
        class_2540 buf = PacketByteBufs.create();
        // Written with the same 256 limit the server handler uses when reading.
        buf.method_10788(password, 256);

        if (isRegister) {
            ClientPlayNetworking.send(ModPackets.REGISTER_REQUEST, buf);
        } else {
            ClientPlayNetworking.send(ModPackets.LOGIN_REQUEST, buf);
        }
    }

    /**
     * 处理服务端响应
     */
    public void handleResponse(boolean success, String message) {
        // Reset in both outcomes. If this method is never called, the button stays disabled and
        // clicks are ignored indefinitely.
        processing = false;

        if (success) {
            // 登录/注册成功，关闭界面
            field_22787.method_1507(null);
        } else {
            // On failure the server's text, including its § colour codes, replaces the status, and
            // the button becomes clickable again.
            statusMessage = class_2561.method_43470(message);
            actionButton.field_22763 = true;
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background is drawn first so that super's output and the labels, fields and status drawn
        // below appear above it.
        method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = field_22789 / 2;
        int centerY = field_22790 / 2;

        // 标题
        context.method_27534(field_22793,
            class_2561.method_43470("§l" + (isRegister ? "=== 注册 ===" : "=== 登录 ===")),
            centerX, centerY - 70, 0xFFFFFF);

        // 密码标签
        context.method_27535(field_22793, class_2561.method_43470("密码"), centerX - 100, centerY - 45, 0xAAAAAA);

        // 渲染密码框
        passwordField.method_25394(context, mouseX, mouseY, delta);

        // The confirm label and field are drawn only when isRegister is true, because the field is
        // null otherwise.
        if (isRegister) {
            // 确认密码标签
            context.method_27535(field_22793, class_2561.method_43470("确认密码"), centerX - 100, centerY - 5, 0xAAAAAA);
            confirmPasswordField.method_25394(context, mouseX, mouseY, delta);
        }

        // 状态消息
        if (statusMessage != null && !statusMessage.getString().isEmpty()) {
            context.method_27534(field_22793, statusMessage, centerX,
                centerY + (isRegister ? 80 : 40), 0xFFFFFF);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return false;  // 禁止按 ESC 关闭
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // 确保文本框可以点击聚焦
        passwordField.method_25402(mouseX, mouseY, button);
        // Each field gets the click before super handles it. The null check covers login mode,
        // where no confirm field exists.
        if (confirmPasswordField != null) {
            confirmPasswordField.method_25402(mouseX, mouseY, button);
        }
        return super.method_25402(mouseX, mouseY, button);
    }
}
