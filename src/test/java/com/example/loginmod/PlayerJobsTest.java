/*
 * Follows a player through the mod from the client's side: joining opens a register or login
 * screen, and submitting it or sending raw register packets shows a refusal on it or closes it as
 * the server's authenticated state changes. Two tests check kicks: a client connected with false,
 * and one past the join time limit.
 */
package com.example.loginmod;

import static com.example.loginmod.Game.SERVER;
import static com.example.loginmod.Game.screen;
import static com.example.loginmod.Game.submit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.loginmod.manager.LoginStateManager;
import com.example.loginmod.network.ModPackets;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class PlayerJobsTest {
    private static final LoginStateManager STATE = LoginStateManager.getInstance();

    /** A register request sent past the screen's own checks. */
    private static void sendRegister(String password) {
        class_2540 buf = PacketByteBufs.create();
        // The server's own length checks answer these, and the refusal still appears on the open
        // screen.
        buf.method_10788(password, 256);
        ClientPlayNetworking.send(ModPackets.REGISTER_REQUEST, buf);
    }

    @Test
    void newPlayerRegistersFromTheScreen() {
        class_3222 player = SERVER.connect("Newcomer", true);
        // Six lines: two headings, then each label followed by its field's text, empty until
        // typed.
        assertEquals(List.of("[注册]", "§l=== 注册 ===", "密码", "", "确认密码", ""), screen());
        assertFalse(STATE.isAuthenticated(player.method_5667()));

        submit("pass1234", "pass1234");
        assertNull(class_310.getInstance().field_1755, "the screen closes");
        assertTrue(STATE.getPasswordStorage().checkPassword(player.method_5667(), "pass1234"));
        assertTrue(STATE.isAuthenticated(player.method_5667()));
    }

    @Test
    void registerRefusalsShowOnTheScreen() {
        class_3222 player = SERVER.connect("Careless", true);
        submit("");
        // A refusal is added as a seventh line, index 6, under the form.
        assertEquals("§c请输入密码！", screen().get(6));
        submit("abc", "abc");
        assertEquals("§c密码长度不能少于 4 个字符！", screen().get(6));
        submit("abcd", "abce");
        assertEquals(List.of("[注册]", "§l=== 注册 ===", "密码", "****", "确认密码", "****", "§c两次输入的密码不一致！"), screen());

        sendRegister("abc");
        assertEquals("§c密码长度不能少于 4 个字符！", screen().get(6));
        // 65 characters is one past the 64 that the expected refusal names.
        sendRegister("x".repeat(65));
        assertEquals("§c密码长度不能超过 64 个字符！", screen().get(6));

        // Registering straight in the storage leaves the register form open; pressing twice shows
        // the button still works after a refusal.
        STATE.getPasswordStorage().register(player.method_5667(), "Careless", "elsewhere");
        submit("abcd", "abcd");
        assertEquals("§c该账号已注册，请登录！", screen().get(6));
        submit("abcd", "abcd");
        assertEquals("§c该账号已注册，请登录！", screen().get(6), "the button acts again");
        assertFalse(STATE.isAuthenticated(player.method_5667()));
    }

    @Test
    void registeredPlayerLogsInAfterLeaving() {
        class_3222 first = SERVER.connect("Regular", true);
        submit("pass1234", "pass1234");
        // After method_14367 on the handler the player counts as unauthenticated, and rejoining
        // under the same name gets the one-field login form.
        first.field_13987.method_14367(null);
        assertFalse(STATE.isAuthenticated(first.method_5667()), "leaving clears the state");

        class_3222 player = SERVER.connect("Regular", true);
        assertEquals(List.of("[登录]", "§l=== 登录 ===", "密码", ""), screen());
        submit("wrong123");
        // The login form draws four lines, so its refusal is at index 4.
        assertEquals("§c密码错误！", screen().get(4));
        submit("pass1234");
        assertNull(class_310.getInstance().field_1755);
        assertTrue(STATE.isAuthenticated(player.method_5667()));
    }

    @Test
    void clientWithoutTheModIsKicked() {
        class_3222 player = SERVER.connect("Vanilla", false);
        assertTrue(player.field_13987.kickReason.getString().startsWith("§c此服务器需要安装 Login Mod 才能加入！"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void playerNotLoggedInAfterSixtySecondsIsKicked() throws Exception {
        // joinTimes is private, so reflection edits the live map, moving Slow's join 61 seconds
        // back, past the 60 named in the kick text; Quick is put, not updated, so an entry exists
        // whether or not login removed it, and the tick still spares Quick.
        Field field = LoginStateManager.class.getDeclaredField("joinTimes");
        field.setAccessible(true);
        Map<UUID, Long> joinTimes = (Map<UUID, Long>) field.get(STATE);
        class_3222 slow = SERVER.connect("Slow", true);
        class_3222 quick = SERVER.connect("Quick", true);
        submit("pass1234", "pass1234");
        joinTimes.computeIfPresent(slow.method_5667(), (uuid, time) -> time - 61_000);
        joinTimes.put(quick.method_5667(), System.currentTimeMillis() - 61_000);

        SERVER.tick();
        assertEquals("§c登录超时！请在 60 秒内完成登录。", slow.field_13987.kickReason.getString());
        assertNull(quick.field_13987.kickReason);
    }
}
