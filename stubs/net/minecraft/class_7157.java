package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess (class_7157): nothing the mod reads. */
public class class_7157 {
}
