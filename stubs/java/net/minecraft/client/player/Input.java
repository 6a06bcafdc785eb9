// Stand-in for Minecraft's Input, as in vanilla 1.21.1: the movement keys held and the
// impulses made of them.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;

    public boolean hasForwardImpulse() {
        return forwardImpulse > 1.0E-5F;
    }
}
