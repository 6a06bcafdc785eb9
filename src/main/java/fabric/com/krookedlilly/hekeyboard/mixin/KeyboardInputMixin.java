/*
 * Runs at the end of class_743's method_3129 and overwrites the forward and left impulses with
 * analog WASD key depths from the core's input service. This happens only when analog movement is
 * on, field_1755 is null, method_1569 holds and the service exists. A key counts only at or above
 * the configured actuation threshold, and opposite keys subtract. When isMovingSlowly is set, both
 * axes are scaled by slowdownFactor.
 */
package fabric.com.krookedlilly.hekeyboard.mixin;

import fabric.com.krookedlilly.hekeyboard.HEKeyboardCore;
import fabric.com.krookedlilly.hekeyboard.analog.AnalogInputService;
import fabric.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.minecraft.class_310;
import net.minecraft.class_743;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
public abstract class KeyboardInputMixin {

    // USB HID usage codes for the WASD keys.
    private static final int HID_W = 0x1A;
    private static final int HID_A = 0x04;
    private static final int HID_S = 0x16;
    private static final int HID_D = 0x07;

    @Inject(method = "method_3129(ZF)V", at = @At("TAIL"))
    private void hekeyboard$applyAnalogMovement(boolean isMovingSlowly, float slowdownFactor, CallbackInfo ci) {
        if (!HEKeyboardConfig.enableAnalogMovement()) return;

        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1755 != null || !minecraft.method_1569()) return;

        AnalogInputService input = HEKeyboardCore.input();
        if (input == null) return;

        float threshold = (float) HEKeyboardConfig.actuationThreshold();
        float w = input.getAnalog(HID_W);
        float a = input.getAnalog(HID_A);
        float s = input.getAnalog(HID_S);
        float d = input.getAnalog(HID_D);

        // Returning here leaves the impulses that method_3129 already computed, so input below the
        // threshold keeps its usual handling.
        if (w < threshold && a < threshold && s < threshold && d < threshold) return;

        // With threshold 0.3, w = 0.8 and s = 0.2, s is ignored and forwardAxis is 0.8. With s =
        // 0.5 instead, forwardAxis is 0.8 - 0.5 = 0.3.
        float forwardAxis = (w >= threshold ? w : 0f) - (s >= threshold ? s : 0f);
        float leftAxis = (a >= threshold ? a : 0f) - (d >= threshold ? d : 0f);

        // The scaling applies after thresholding, so w = 0.8 with slowdownFactor 0.3 gives a
        // forward impulse of about 0.24.
        if (isMovingSlowly) {
            forwardAxis *= slowdownFactor;
            leftAxis *= slowdownFactor;
        }

        InputAccessor accessor = (InputAccessor) this;
        accessor.hekeyboard$setForwardImpulse(forwardAxis);
        accessor.hekeyboard$setLeftImpulse(leftAxis);
    }
}
