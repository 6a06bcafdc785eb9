// Stand-in for Minecraft's GuiGraphics, the renderer: each fill and each string drawn is
// printed as one line on standard output.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import standin.Draw;

public class GuiGraphics {
    private final Minecraft minecraft;

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return minecraft.guiWidth;
    }

    public int guiHeight() {
        return minecraft.guiHeight;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        Draw.fill(x1, y1, x2, y2, argb);
    }

    public void drawString(Font font, String text, int x, int y, int argb) {
        Draw.text(text, x, y, argb, false);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int argb) {
        Draw.text(text, x, y, argb, true);
    }
}
