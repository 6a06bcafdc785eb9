// Stand-in for Minecraft's LocalPlayer (class_746), as in vanilla 1.21.1 on land.
package net.minecraft;

public class class_746 {
    /** input */
    public class_744 field_3913;

    public class_746(class_744 input) {
        this.field_3913 = input;
    }

    /** hasEnoughImpulseToStartSprinting */
    public boolean method_20623() {
        return field_3913.field_3905 >= 0.8F;
    }
}
