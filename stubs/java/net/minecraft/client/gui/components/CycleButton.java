// Stand-in for Minecraft's CycleButton: shows "label: value", and when pressed moves to the
// next value and calls its callback.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.network.chat.Component;

import standin.Widget;

public class CycleButton<T> extends Widget {
    private final Component label;
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component label,
                        List<T> values, T value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, label);
        this.label = label;
        this.values = values;
        this.onValueChange = onValueChange;
        this.value = value;
        message(message());
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<>(List.of(true, false), initial);
    }

    /**
     * Any value but TRUE shows as off, where Minecraft uses the builder's value-to-text function.
     */
    private Component message() {
        return Component.empty().append(label).append(Component.literal(": "))
                .append(Component.translatable(Boolean.TRUE.equals(value) ? "options.on" : "options.off"));
    }

    @Override
    public void press() {
        // Always steps forward; Minecraft's CycleButton steps back while Shift is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        message(message());
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;

        private Builder(List<T> values, T initial) {
            this.values = values;
            this.initial = initial;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component label,
                                     OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, label, values, initial, onValueChange);
        }
    }
}
