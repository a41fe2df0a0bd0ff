/*
 * Runs the mod's main and client entrypoints, starts a server, then joins a modded player whose
 * screen is filled in and submitted, and an unmodded one who is kicked. After each step it prints
 * the rendered screen, what the player's actions ran, or the command replies.
 */
package example;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_7472;
import net.minecraft.server.MinecraftServer;

/** The host's part, run through the launcher: the mod's entrypoints, a server, the modded client and a client without the mod. */
public class LoginModExample {

    public static void main(String[] args) {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        // This must come after the entrypoints: the constructor fires CommandRegistrationCallback,
        // so a command callback that an entrypoint registers is only heard if the entrypoints ran
        // first.
        MinecraftServer server = new MinecraftServer();
        server.operators.add("Steve");
        class_310 client = class_310.getInstance();

        class_3222 steve = server.connect("Steve", true);
        System.out.println("Steve joins with the mod, the screen shows: " + screen(client));
        play(steve, "before login");
        // children() keeps the order in which the screen added its widgets, so the casts below
        // assume two text fields and then a button; a null screen would throw here.
        var widgets = client.field_1755.children();
        // A mismatched confirmation (secret2) is submitted before the matching one (secret1), and
        // the screen is printed after each press.
        for (String confirmation : List.of("secret2", "secret1")) {
            ((class_342) widgets.get(0)).setText("secret1");
            ((class_342) widgets.get(1)).setText(confirmation);
            ((class_4185) widgets.get(2)).press();
            System.out.println("Steve types secret1 / " + confirmation + " and presses the button: " + screen(client));
        }
        play(steve, "after login");

        class_3222 alex = server.connect("Alex", false);
        System.out.println("Alex joins without the mod and is kicked: " + alex.field_13987.kickReason.getString());
        server.runCommand("loginadmin check Alex", new class_2168(server, 4, line -> System.out.println("console> " + line)));
    }

    /**
     * Returns the lines that the screen's drawables add to a fresh context, or a string when no
     * screen is shown.
     */
    private static Object screen(class_310 client) {
        if (client.field_1755 == null) {
            return "no screen";
        }
        class_332 context = new class_332();
        client.field_1755.method_25394(context, 0, 0, 0);
        return context.lines;
    }

    private static void play(class_3222 steve, String when) {
        steve.field_13987.method_12063();
        steve.field_13987.method_12048("hello");
        steve.field_13987.method_43667(new class_7472("loginadmin check Steve"));
        System.out.println(when + ", Steve moves, chats and types /loginadmin check Steve; what ran: " + steve.field_13987.actions);
    }
}
