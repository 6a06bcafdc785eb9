// Stand-in for Minecraft's KeyboardInput, as in vanilla 1.21.1; the movement keys held
// come from the stand-in's key state, the names (W, A, S, D) of the keys down.
package net.minecraft.client.player;

import java.util.Set;

public class KeyboardInput extends Input {
    private final Set<String> keysDown;

    public KeyboardInput(Set<String> keysDown) {
        this.keysDown = keysDown;
    }

    public void tick(boolean isSneaking, float sneakFactor) {
        up = keysDown.contains("W");
        down = keysDown.contains("S");
        left = keysDown.contains("A");
        right = keysDown.contains("D");
        forwardImpulse = impulse(up, down);
        leftImpulse = impulse(left, right);
        if (isSneaking) {
            leftImpulse *= sneakFactor;
            forwardImpulse *= sneakFactor;
        }
    }

    private static float impulse(boolean positive, boolean negative) {
        return positive == negative ? 0.0F : positive ? 1.0F : -1.0F;
    }
}
