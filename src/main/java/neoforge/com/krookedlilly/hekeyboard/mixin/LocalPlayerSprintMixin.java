/*
 * Before LocalPlayer decides whether there is enough impulse to start sprinting, returns the
 * input's hasForwardImpulse() result instead, when analog movement is enabled and an analog
 * service exists. Otherwise the vanilla check runs.
 */
package neoforge.com.krookedlilly.hekeyboard.mixin;

import neoforge.com.krookedlilly.hekeyboard.HEKeyboardCore;
import neoforge.com.krookedlilly.hekeyboard.config.HEKeyboardConfig;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While analog movement is active, {@code hasEnoughImpulseToStartSprinting} returns the
 * input's {@code hasForwardImpulse()} instead of vanilla's impulse magnitude check.
 */
@Mixin(LocalPlayer.class)
public abstract class LocalPlayerSprintMixin {

    /**
     * The injection is cancellable at HEAD, so setting the return value skips the vanilla body and
     * its magnitude test.
     */
    @Inject(method = "hasEnoughImpulseToStartSprinting()Z", at = @At("HEAD"), cancellable = true)
    private void hekeyboard$analogSprintThreshold(CallbackInfoReturnable<Boolean> cir) {
        if (!HEKeyboardConfig.enableAnalogMovement()) return;
        if (HEKeyboardCore.input() == null) return;
        cir.setReturnValue(((LocalPlayer) (Object) this).input.hasForwardImpulse());
    }
}
