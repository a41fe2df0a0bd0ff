package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Consumer;

/** Stand-in for Minecraft's TextFieldWidget (class_342): text typed by the host, drawn through its render-text provider. */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private BiFunction<String, Integer, class_5481> renderTextProvider;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1854(BiFunction<String, Integer, class_5481> renderTextProvider) {
        this.renderTextProvider = renderTextProvider;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public String method_1882() {
        return text;
    }

    /** Host: the player types; the text is cut to the max length and the changed listener hears it. */
    public void setText(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changedListener.accept(this.text);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.lines.add(renderTextProvider.apply(text, 0).string());
    }
}
