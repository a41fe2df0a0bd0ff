package net.minecraft;

/** Stand-in for Minecraft's TextRenderer (class_327): nothing the mod calls. */
public class class_327 {
}
