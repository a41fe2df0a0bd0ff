/*
 * Checks that a player not yet logged in has every game packet cancelled, and that the same calls
 * run once the register screen is submitted. The work runs in InGame, loaded through Launcher's
 * game class loader where the mod's mixin is woven; the context loader is set so FabricLoader
 * finds entrypoints there, and restored in finally.
 */
package com.example.loginmod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.Callable;

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7472;

import org.junit.jupiter.api.Test;

class BlockingTest {

    @Test
    @SuppressWarnings("unchecked")
    void packetsAreCancelledUntilLogin() throws Exception {
        ClassLoader loader = Launcher.classLoader();
        Thread.currentThread().setContextClassLoader(loader);
        List<List<String>> actions;
        try {
            // Only the Callable type is shared; InGame from the game loader is a different class
            // from this file's InGame.
            actions = ((Callable<List<List<String>>>) loader.loadClass(InGame.class.getName()).getConstructor().newInstance()).call();
        } finally {
            Thread.currentThread().setContextClassLoader(BlockingTest.class.getClassLoader());
        }
        assertEquals(List.of(), actions.get(0), "nothing runs before login");
        assertEquals(List.of("move", "input", "action", "interact block", "interact entity", "chat: hi",
                "click slot", "command: loginadmin check Guard", "§a玩家 Guard 已注册"), actions.get(1));
    }

    /** Runs inside the launcher's class loader, where the mixin is applied. */
    public static class InGame implements Callable<List<List<String>>> {
        @Override
        public List<List<String>> call() {
            // Game here is the game loader's own copy, so Guard joins that copy's SERVER and its
            // operators.
            Game.SERVER.operators.add("Guard");
            class_3222 guard = Game.SERVER.connect("Guard", true);
            List<String> before = sendEveryPacket(guard);
            Game.submit("pass1234", "pass1234");
            return List.of(before, sendEveryPacket(guard));
        }

        private static List<String> sendEveryPacket(class_3222 player) {
            class_3244 handler = player.field_13987;
            handler.method_12063();
            handler.method_12067();
            handler.method_12066();
            handler.method_12046();
            handler.method_12062();
            handler.method_12048("hi");
            handler.method_12076();
            handler.method_43667(new class_7472("loginadmin check Guard"));
            handler.actions.addAll(player.messages);
            return List.copyOf(handler.actions);
        }
    }
}
