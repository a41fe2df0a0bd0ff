package net.minecraft;

/** Stand-in for Minecraft's OrderedText (class_5481): text ready to draw. */
public interface class_5481 {
    /**
     * Minecraft's OrderedText has no string().
     */
    String string();
}
