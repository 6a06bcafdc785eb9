// Stand-in for Minecraft's Screen (class_437): opened by Minecraft.setScreen, which sizes
// it and calls init(); keeps the widgets added and draws them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.Widget;

public abstract class class_437 {
    /** title */
    protected final class_2561 field_22785;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** font */
    protected class_327 field_22793;
    /** minecraft */
    protected class_310 field_22787;
    private final List<Widget> widgets = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void init(class_310 minecraft, int width, int height) {
        field_22787 = minecraft;
        field_22793 = minecraft.field_1772;
        field_22789 = width;
        field_22790 = height;
        widgets.clear();
        method_25426();
    }

    public List<Widget> widgets() {
        return widgets;
    }

    public class_2561 title() {
        return field_22785;
    }

    /** init */
    protected void method_25426() {}

    /** render */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < widgets.size(); i++) widgets.get(i).draw(i + 1);
    }

    /** onClose */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** addRenderableWidget */
    protected <T extends Widget> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }
}
