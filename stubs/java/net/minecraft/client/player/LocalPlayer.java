// Stand-in for Minecraft's LocalPlayer, as in vanilla 1.21.1 on land.
package net.minecraft.client.player;

public class LocalPlayer {
    public Input input;

    public LocalPlayer(Input input) {
        this.input = input;
    }

    public boolean hasEnoughImpulseToStartSprinting() {
        return input.forwardImpulse >= 0.8F;
    }
}
