/*
 * Cancels several incoming-action handlers of class_3244 at their head whenever the player in
 * field_14140 is not marked authenticated in LoginStateManager. Every hook calls the same check,
 * isUnauthenticated. Because the check is made on each call, a player stops being blocked as soon
 * as the login or register handlers set the authenticated flag.
 */
package com.example.loginmod.mixin;

import com.example.loginmod.manager.LoginStateManager;

import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7472;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 服务端网络 Mixin
 * 拦截未认证玩家的所有操作数据包
 */
@Mixin(class_3244.class)
public class ServerPlayNetworkHandlerMixin {

    /**
     * Shadowed from the target class, so the mixin reads the handler's own player field. Mixin
     * requires the name and type to match the target exactly.
     */
    @Shadow
    public class_3222 field_14140;

    /**
     * 检查玩家是否未认证
     */
    private boolean isUnauthenticated() {
        // Returns true whenever the shared LoginStateManager singleton does not report this
        // player's method_5667 value as authenticated.
        return !LoginStateManager.getInstance().isAuthenticated(field_14140.method_5667());
    }

    // 移动
    @Inject(method = "method_12063", at = @At("HEAD"), cancellable = true)
    private void onPlayerMove(CallbackInfo ci) {
        if (isUnauthenticated()) {
            // Cancelling at HEAD returns before any of the original method body runs, so the call
            // has no effect. No message is sent to the player from here.
            ci.cancel();
        }
    }

    // 玩家输入
    @Inject(method = "method_12067", at = @At("HEAD"), cancellable = true)
    private void onPlayerInput(CallbackInfo ci) {
        if (isUnauthenticated()) {
            ci.cancel();
        }
    }

    // 玩家动作
    @Inject(method = "method_12066", at = @At("HEAD"), cancellable = true)
    private void onPlayerAction(CallbackInfo ci) {
        if (isUnauthenticated()) {
            ci.cancel();
        }
    }

    // 方块交互
    @Inject(method = "method_12046", at = @At("HEAD"), cancellable = true)
    private void onPlayerInteractBlock(CallbackInfo ci) {
        if (isUnauthenticated()) {
            ci.cancel();
        }
    }

    // 实体交互
    @Inject(method = "method_12062", at = @At("HEAD"), cancellable = true)
    private void onPlayerInteractEntity(CallbackInfo ci) {
        if (isUnauthenticated()) {
            ci.cancel();
        }
    }

    // 聊天消息
    @Inject(method = "method_12048", at = @At("HEAD"), cancellable = true)
    private void onChatMessage(CallbackInfo ci) {
        if (isUnauthenticated()) {
            ci.cancel();
        }
    }

    // 物品栏点击
    @Inject(method = "method_12076", at = @At("HEAD"), cancellable = true)
    private void onClickSlot(CallbackInfo ci) {
        if (isUnauthenticated()) {
            ci.cancel();
        }
    }

    // 命令执行
    @Inject(method = "method_43667", at = @At("HEAD"), cancellable = true)
    private void onCommandExecution(class_7472 packet, CallbackInfo ci) {
        // This hook also takes the packet argument only so it matches the target method's
        // signature; the argument is never read.
        if (isUnauthenticated()) {
            ci.cancel();
        }
    }
}
