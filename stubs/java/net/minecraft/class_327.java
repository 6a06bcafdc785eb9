// Stand-in for Minecraft's Font (class_327): a fixed width a character.
package net.minecraft;

import standin.Draw;

public class class_327 {
    /** width */
    public int method_1727(String text) {
        return Draw.width(text);
    }
}
