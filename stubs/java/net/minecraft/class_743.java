// Stand-in for Minecraft's KeyboardInput (class_743), as in vanilla 1.21.1; the movement
// keys held come from the stand-in's key state, the names (W, A, S, D) of the keys down.
package net.minecraft;

import java.util.Set;

public class class_743 extends class_744 {
    private final Set<String> keysDown;

    public class_743(Set<String> keysDown) {
        this.keysDown = keysDown;
    }

    /** tick */
    public void method_3129(boolean isSneaking, float sneakFactor) {
        field_3910 = keysDown.contains("W");
        field_3909 = keysDown.contains("S");
        field_3908 = keysDown.contains("A");
        field_3906 = keysDown.contains("D");
        field_3905 = impulse(field_3910, field_3909);
        field_3907 = impulse(field_3908, field_3906);
        if (isSneaking) {
            field_3907 *= sneakFactor;
            field_3905 *= sneakFactor;
        }
    }

    private static float impulse(boolean positive, boolean negative) {
        return positive == negative ? 0.0F : positive ? 1.0F : -1.0F;
    }
}
