// Stand-in for Minecraft's Button (class_4185): calls its on-press when pressed.
package net.minecraft;

import standin.Widget;

public class class_4185 extends Widget {
    private final OnPress onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static Builder method_46430(class_2561 message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void press() {
        onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_2561 message;
        private final OnPress onPress;
        /**
         * Bounds stay 0 unless method_46434 is called, unlike Minecraft's Button builder, which
         * starts at 150 by 20.
         */
        private int x, y, width, height;

        private Builder(class_2561 message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
