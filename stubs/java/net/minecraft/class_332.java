// Stand-in for Minecraft's GuiGraphics (class_332), the renderer: each fill and each
// string drawn is printed as one line on standard output.
package net.minecraft;

import standin.Draw;

public class class_332 {
    private final class_310 minecraft;

    public class_332(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    /** guiWidth */
    public int method_51421() {
        return minecraft.guiWidth;
    }

    /** guiHeight */
    public int method_51443() {
        return minecraft.guiHeight;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        Draw.fill(x1, y1, x2, y2, argb);
    }

    /** drawString */
    public void method_25303(class_327 font, String text, int x, int y, int argb) {
        Draw.text(text, x, y, argb, false);
    }

    /** drawCenteredString */
    public void method_27534(class_327 font, class_2561 text, int x, int y, int argb) {
        Draw.text(text, x, y, argb, true);
    }
}
