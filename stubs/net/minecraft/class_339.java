package net.minecraft;

/** Stand-in for Minecraft's ClickableWidget (class_339): a widget's message and active flag; no mouse here. */
public abstract class class_339 {
    protected final class_2561 message;
    public boolean field_22763 = true;

    protected class_339(class_2561 message) {
        this.message = message;
    }

    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }
}
