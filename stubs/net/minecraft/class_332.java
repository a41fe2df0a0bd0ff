package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext (class_332): keeps the text drawn, in order, so the host can print what a screen shows. */
public class class_332 {
    /** Host: the lines drawn so far. */
    public final List<String> lines = new ArrayList<>();

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        // Ignores position and color, unlike Minecraft.
        lines.add(text.getString());
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        lines.add(text.getString());
    }
}
