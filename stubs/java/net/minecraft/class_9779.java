// Stand-in for Minecraft's DeltaTracker (class_9779): the mod uses the type only.
package net.minecraft;

public interface class_9779 {
}
