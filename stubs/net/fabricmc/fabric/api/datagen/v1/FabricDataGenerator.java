package net.fabricmc.fabric.api.datagen.v1;

/** Stand-in for Fabric API's FabricDataGenerator: nothing the mod calls. */
public class FabricDataGenerator {
}
