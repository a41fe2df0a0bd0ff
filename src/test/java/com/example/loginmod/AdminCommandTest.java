/*
 * Drives the loginadmin command from a console source and from a player's command packet, checking
 * replies and the login state left behind. Tests share the one SERVER, LoginStateManager's
 * singleton and the password file, so each test uses its own player names.
 */
package com.example.loginmod;

import static com.example.loginmod.Game.SERVER;
import static com.example.loginmod.Game.submit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.loginmod.manager.LoginStateManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7472;

import org.junit.jupiter.api.Test;

class AdminCommandTest {
    private static final LoginStateManager STATE = LoginStateManager.getInstance();

    private static List<String> console(String command) {
        List<String> told = new ArrayList<>();
        // told::add collects every line sent back, so a test can compare the whole reply sequence
        // at once.
        SERVER.runCommand(command, new class_2168(SERVER, 4, told::add));
        return told;
    }

    @Test
    void registerSetsThePasswordOfAnOnlineOrCachedPlayer() {
        // method_14367 runs on Away's handler before any password is set; register still finds it
        // by name, and one field logs in on rejoin.
        SERVER.connect("Away", true).field_13987.method_14367(null);
        assertEquals(List.of("§a已为玩家 Away 设置密码！"), console("loginadmin register Away open sesame"));
        SERVER.connect("Away", true);
        submit("open sesame");
        assertNull(class_310.getInstance().field_1755, "logged in with the admin's password");

        class_3222 online = SERVER.connect("Online", true);
        submit("pass1234", "pass1234");
        // Resetting the password of a logged-in player clears its authenticated state, so it must
        // log in again with the new one.
        console("loginadmin register Online newpass");
        assertFalse(STATE.isAuthenticated(online.method_5667()));
        submit("newpass");
        assertNull(class_310.getInstance().field_1755, "logged in again");
    }

    @Test
    void operatorTypesUnregister() {
        class_3222 op = SERVER.connect("Op", true);
        submit("pass1234", "pass1234");
        class_3222 gone = SERVER.connect("Gone", true);
        submit("pass1234", "pass1234");
        // Sent as a packet, the command's reply lands in the player's messages rather than in a
        // console list.
        op.field_13987.method_43667(new class_7472("loginadmin unregister Gone"));
        assertEquals(List.of("§a已注销玩家 Gone 的登录信息！"), op.messages);
        assertFalse(STATE.getPasswordStorage().isRegistered(gone.method_5667()));
    }

    @Test
    void checkTellsWhetherRegistered() {
        SERVER.connect("Checked", true);
        assertEquals(List.of("§e玩家 Checked 未注册"), console("loginadmin check Checked"));
        submit("pass1234", "pass1234");
        assertEquals(List.of("§a玩家 Checked 已注册"), console("loginadmin check Checked"));
    }

    @Test
    void reloadReadsTheFileAgain() throws Exception {
        class_3222 edited = SERVER.connect("Edited", true);
        submit("pass1234", "pass1234");
        Path file = Path.of("config/login_mod_passwords.json");
        JsonObject players = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // The file is a JSON object keyed by UUID string; removing Edited's entry behind the
        // storage's back is seen only after reload.
        players.remove(edited.method_5667().toString());
        Files.writeString(file, players.toString());

        assertEquals(List.of("§a已重载密码文件！"), console("loginadmin reload"));
        assertFalse(STATE.getPasswordStorage().isRegistered(edited.method_5667()));
    }

    @Test
    void errorsAreToldToTheSource() {
        SERVER.connect("Shorty", true);
        // Each failure returns one §c line to the asking source: unknown name, 3-character
        // password, unregistered target, unknown subcommand.
        assertEquals(List.of("§c未找到玩家: Nobody"), console("loginadmin check Nobody"));
        assertEquals(List.of("§c密码长度不能少于 4 个字符！"), console("loginadmin register Shorty abc"));
        assertEquals(List.of("§c该玩家尚未注册！"), console("loginadmin unregister Shorty"));
        assertEquals(List.of("§cUnknown or incomplete command: loginadmin promote"), console("loginadmin promote"));

        class_3222 player = SERVER.connect("Plain", true);
        submit("pass1234", "pass1234");
        // Plain is not an operator, so reload gets the same reply as an unknown subcommand: the
        // command is hidden, not refused.
        player.field_13987.method_43667(new class_7472("loginadmin reload"));
        assertEquals(List.of("§cUnknown or incomplete command: loginadmin reload"), player.messages);
    }
}
