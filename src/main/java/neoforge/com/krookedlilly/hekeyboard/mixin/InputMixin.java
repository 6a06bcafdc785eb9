package neoforge.com.krookedlilly.hekeyboard.mixin;

import neoforge.com.krookedlilly.hekeyboard.HEKeyboardCore;
import neoforge.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.minecraft.client.player.Input;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Bases {@link Input#hasForwardImpulse()} on the key state instead of the impulse value
 * while analog movement is active.
 */
@Mixin(Input.class)
public abstract class InputMixin {

    /**
     * Forward only when up is held and down is not; up and down together count as not forward.
     */
    @Inject(method = "hasForwardImpulse()Z", at = @At("HEAD"), cancellable = true)
    private void hekeyboard$forwardImpulseFromKeyState(CallbackInfoReturnable<Boolean> cir) {
        if (!HEKeyboardConfig.enableAnalogMovement()) return;
        if (HEKeyboardCore.input() == null) return;
        Input self = (Input) (Object) this;
        cir.setReturnValue(self.up && !self.down);
    }
}
