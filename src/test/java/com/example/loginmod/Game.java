package com.example.loginmod;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.server.MinecraftServer;

/** The host's part for the tests: the mod's entrypoints run once per class loader, one server, the one client. */
final class Game {
    static final MinecraftServer SERVER;

    static {
        // Runs at class initialisation, so once per class loader; main entrypoints run before
        // client ones, and both run before the server exists.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        SERVER = new MinecraftServer();
        // Op is an operator in every test.
        SERVER.operators.add("Op");
    }

    /** The text the client's current screen draws. */
    static List<String> screen() {
        class_332 context = new class_332();
        // Throws NullPointerException when no screen is open.
        class_310.getInstance().field_1755.method_25394(context, 0, 0, 0);
        return context.lines;
    }

    /** Types into the screen's password fields and presses its button. */
    static void submit(String... passwords) {
        // Fields are filled in order and the button is always the last child; fields without a
        // given password keep their old text.
        var widgets = class_310.getInstance().field_1755.children();
        for (int i = 0; i < passwords.length; i++) {
            ((class_342) widgets.get(i)).setText(passwords[i]);
        }
        ((class_4185) widgets.get(widgets.size() - 1)).press();
    }
}
