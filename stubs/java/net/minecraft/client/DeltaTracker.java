// Stand-in for Minecraft's DeltaTracker: the mod uses the type only.
package net.minecraft.client;

public interface DeltaTracker {
}
