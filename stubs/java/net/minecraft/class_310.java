// Stand-in for Minecraft's client, net.minecraft.client.Minecraft, in intermediary names
// (class_310): the one instance, its font, the open screen, the player and the window.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    /** font */
    public final class_327 field_1772 = new class_327();
    /** screen */
    public class_437 field_1755;
    /** player */
    public class_746 field_1724;
    /** Whether the game window has the focus. */
    public boolean windowActive = true;
    /** The window's scaled size (854x480 at GUI scale 2). */
    public final int guiWidth = 427;
    public final int guiHeight = 240;

    public class_310() {
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** isWindowActive */
    public boolean method_1569() {
        return windowActive;
    }

    /** setScreen: sizes the new screen and calls its init(). */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }
}
