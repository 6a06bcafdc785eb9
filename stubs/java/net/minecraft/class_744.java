// Stand-in for Minecraft's Input (class_744), as in vanilla 1.21.1: the movement keys held
// and the impulses made of them.
package net.minecraft;

public class class_744 {
    /** leftImpulse */
    public float field_3907;
    /** forwardImpulse */
    public float field_3905;
    /** up */
    public boolean field_3910;
    /** down */
    public boolean field_3909;
    /** left */
    public boolean field_3908;
    /** right */
    public boolean field_3906;

    /** hasForwardImpulse */
    public boolean method_20622() {
        return field_3905 > 1.0E-5F;
    }
}
