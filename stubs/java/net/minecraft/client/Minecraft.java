// Stand-in for Minecraft's client, in Mojang names: the one instance, its font, the open
// screen, the player and the window.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public Screen screen;
    public LocalPlayer player;
    /** Whether the game window has the focus. */
    public boolean windowActive = true;
    /** The window's scaled size (854x480 at GUI scale 2). */
    public final int guiWidth = 427;
    public final int guiHeight = 240;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean isWindowActive() {
        return windowActive;
    }

    /** Sizes the new screen and calls its init(). */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }
}
