// Stand-in for Minecraft's CycleButton (class_5676): shows "label: value", and when pressed
// moves to the next value and calls its callback.
package net.minecraft;

import java.util.List;

import standin.Widget;

public class class_5676<T> extends Widget {
    private final class_2561 label;
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private T value;

    private class_5676(int x, int y, int width, int height, class_2561 label,
                       List<T> values, T value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, label);
        this.label = label;
        this.values = values;
        this.onValueChange = onValueChange;
        this.value = value;
        message(message());
    }

    /** onOffBuilder */
    public static Builder<Boolean> method_32613(boolean initial) {
        return new Builder<>(List.of(true, false), initial);
    }

    /**
     * Any value but TRUE shows as off, where Minecraft uses the builder's value-to-text function.
     */
    private class_2561 message() {
        return class_2561.method_43473().method_10852(label).method_10852(class_2561.method_43470(": "))
                .method_10852(class_2561.method_43471(Boolean.TRUE.equals(value) ? "options.on" : "options.off"));
    }

    @Override
    public void press() {
        // Always steps forward; Minecraft's CycleButton steps back while Shift is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        message(message());
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;

        private Builder(List<T> values, T initial) {
            this.values = values;
            this.initial = initial;
        }

        /** create */
        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 label,
                                          OnValueChange<T> onValueChange) {
            return new class_5676<>(x, y, width, height, label, values, initial, onValueChange);
        }
    }
}
