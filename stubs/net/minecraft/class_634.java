package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): nothing the mod calls. */
public class class_634 {
}
