package neoforge.com.krookedlilly.hekeyboard.mixin;

import net.minecraft.client.player.Input;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Write access to the {@code forwardImpulse} / {@code leftImpulse} fields on
 * {@link Input}, so the analog movement can set them directly.
 */
@Mixin(Input.class)
public interface InputAccessor {

    @Accessor("forwardImpulse") void hekeyboard$setForwardImpulse(float value);

    @Accessor("leftImpulse") void hekeyboard$setLeftImpulse(float value);
}
