package net.minecraft;

/** Stand-in for Minecraft's CommandExecutionC2SPacket (class_7472): the command a player typed, without the slash. */
public record class_7472(String command) {
}
