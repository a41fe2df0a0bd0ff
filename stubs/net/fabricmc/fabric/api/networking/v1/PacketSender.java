package net.fabricmc.fabric.api.networking.v1;

/** Stand-in for Fabric API's PacketSender: handed to listeners, nothing the mod calls. */
public interface PacketSender {
}
