package net.minecraft;

/** Stand-in for MinecraftClient (class_310): the one client of this JVM, its current screen, no window. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_437 field_1755;
    private final class_327 textRenderer = new class_327();

    /** Host: the client. */
    public static class_310 getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, textRenderer, 427, 240);
        }
    }
}
