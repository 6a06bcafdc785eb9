/*
 * Takes over class_746's method_20623 while analog movement is enabled and an input service
 * exists. In that case it returns method_20622 of the player's field_3913, which InputMixin
 * answers from key state. Otherwise the target method runs normally.
 */
package fabric.com.krookedlilly.hekeyboard.mixin;

import fabric.com.krookedlilly.hekeyboard.HEKeyboardCore;
import fabric.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_746.class)
public abstract class LocalPlayerSprintMixin {

    @Inject(method = "method_20623()Z", at = @At("HEAD"), cancellable = true)
    private void hekeyboard$analogSprintThreshold(CallbackInfoReturnable<Boolean> cir) {
        if (!HEKeyboardConfig.enableAnalogMovement()) return;
        if (HEKeyboardCore.input() == null) return;

        cir.setReturnValue(((class_746) (Object) this).field_3913.method_20622());
    }
}
