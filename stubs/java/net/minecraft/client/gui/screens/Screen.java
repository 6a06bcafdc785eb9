// Stand-in for Minecraft's Screen: opened by Minecraft.setScreen, which sizes it and calls
// init(); keeps the widgets added and draws them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import standin.Widget;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    protected Minecraft minecraft;
    private final List<Widget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    public List<Widget> widgets() {
        return widgets;
    }

    public Component title() {
        return title;
    }

    protected void init() {}

    /**
     * Draws no background and ignores all four arguments, unlike Minecraft's Screen, which renders
     * its background first.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < widgets.size(); i++) widgets.get(i).draw(i + 1);
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    protected <T extends Widget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }
}
