// Stand-in for Minecraft's AbstractSliderButton: takes a value in 0..1, then calls
// applyValue() (if it changed) and updateMessage().
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

import standin.Widget;

public abstract class AbstractSliderButton extends Widget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    public void setMessage(Component message) {
        message(message);
    }

    @Override
    public void slide(double value) {
        double old = this.value;
        this.value = Math.max(0.0, Math.min(1.0, value));
        if (old != this.value) applyValue();
        updateMessage();
    }
}
