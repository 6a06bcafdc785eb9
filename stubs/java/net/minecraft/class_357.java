// Stand-in for Minecraft's AbstractSliderButton (class_357): takes a value in 0..1, then
// calls applyValue() (if it changed) and updateMessage().
package net.minecraft;

import standin.Widget;

public abstract class class_357 extends Widget {
    /** value */
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    /** updateMessage */
    protected abstract void method_25346();

    /** applyValue */
    protected abstract void method_25344();

    /** setMessage */
    public void method_25355(class_2561 message) {
        message(message);
    }

    @Override
    public void slide(double value) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        if (old != field_22753) method_25344();
        method_25346();
    }
}
