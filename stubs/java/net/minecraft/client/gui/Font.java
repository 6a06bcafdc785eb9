// Stand-in for Minecraft's Font: a fixed width a character.
package net.minecraft.client.gui;

import standin.Draw;

public class Font {
    public int width(String text) {
        return Draw.width(text);
    }
}
