package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, at which permission level, and where its messages go. */
public class class_2168 {
    private final MinecraftServer server;
    private final int level;
    private final Consumer<String> output;

    public class_2168(MinecraftServer server, int level, Consumer<String> output) {
        this.server = server;
        this.level = level;
        this.output = output;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_9213(class_2561 message) {
        output.accept(message.getString());
    }

    /**
     * Ignores broadcastToOps, unlike Minecraft, which also relays the feedback to other operators
     * when set.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get().getString());
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
