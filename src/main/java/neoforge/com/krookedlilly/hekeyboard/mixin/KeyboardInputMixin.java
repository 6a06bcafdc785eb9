/*
 * At the tail of each KeyboardInput tick, overwrites the forward and left impulses with the analog
 * depths of W, A, S and D read from AnalogInputService. It acts only when analog movement is
 * enabled, no screen is open, the window is active and the service exists. Depths under the
 * actuation threshold count as zero, and if every key is under it the vanilla impulses are kept.
 */
package neoforge.com.krookedlilly.hekeyboard.mixin;

import neoforge.com.krookedlilly.hekeyboard.HEKeyboardCore;
import neoforge.com.krookedlilly.hekeyboard.analog.AnalogInputService;
import neoforge.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.KeyboardInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the digital WASD impulses on {@link KeyboardInput} with analog values, so each
 * axis carries the key depth instead of a fixed {@code ±1.0f}.
 */
@Mixin(KeyboardInput.class)
public abstract class KeyboardInputMixin {

    // HID usage codes of the movement keys.
    private static final int HID_W = 0x1A;
    private static final int HID_A = 0x04;
    private static final int HID_S = 0x16;
    private static final int HID_D = 0x07;

    /**
     * TAIL places this after vanilla has set the impulses, so the values written here replace
     * them.
     */
    @Inject(method = "tick(ZF)V", at = @At("TAIL"))
    private void hekeyboard$applyAnalogMovement(boolean isMovingSlowly, float slowdownFactor, CallbackInfo ci) {
        if (!HEKeyboardConfig.enableAnalogMovement()) return;

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen != null) {
            return;
        }
        if (!minecraft.isWindowActive()) return;
        AnalogInputService input = HEKeyboardCore.input();
        if (input == null) return;

        float threshold = (float) HEKeyboardConfig.actuationThreshold();

        float w = input.getAnalog(HID_W);
        float a = input.getAnalog(HID_A);
        float s = input.getAnalog(HID_S);
        float d = input.getAnalog(HID_D);

        // No key past the threshold: leave vanilla's impulses alone.
        if (w < threshold && a < threshold && s < threshold && d < threshold) {
            return;
        }

        // Example: with threshold 0.3, W 0.8 and S 0.1 give forward 0.8 because S is dropped,
        // while W 0.8 and S 0.5 give 0.3.
        float forwardAxis = (w >= threshold ? w : 0.0f) - (s >= threshold ? s : 0.0f);
        float leftAxis = (a >= threshold ? a : 0.0f) - (d >= threshold ? d : 0.0f);

        // The slowdown is applied again here because the values written below discard the scaled
        // ones vanilla computed.
        if (isMovingSlowly) {
            forwardAxis *= slowdownFactor;
            leftAxis *= slowdownFactor;
        }

        InputAccessor accessor = (InputAccessor) this;
        accessor.hekeyboard$setForwardImpulse(forwardAxis);
        accessor.hekeyboard$setLeftImpulse(leftAxis);
    }
}
