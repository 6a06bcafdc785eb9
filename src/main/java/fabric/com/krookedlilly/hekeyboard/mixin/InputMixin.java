/*
 * Takes over method_20622 while analog movement is enabled and the core has an input service. In
 * that case its result becomes field_3910 && !field_3909, read from the instance itself. Otherwise
 * the target method runs normally. LocalPlayerSprintMixin calls this method for its sprint check.
 */
package fabric.com.krookedlilly.hekeyboard.mixin;

import fabric.com.krookedlilly.hekeyboard.HEKeyboardCore;
import fabric.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_744.class)
public abstract class InputMixin {

    @Inject(method = "method_20622()Z", at = @At("HEAD"), cancellable = true)
    private void hekeyboard$forwardImpulseFromKeyState(CallbackInfoReturnable<Boolean> cir) {
        if (!HEKeyboardConfig.enableAnalogMovement()) return;
        if (HEKeyboardCore.input() == null) return;

        class_744 self = (class_744) (Object) this;
        cir.setReturnValue(self.field_3910 && !self.field_3909);
    }
}
