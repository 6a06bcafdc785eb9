/*
 * Exposes setters for two float fields of class_744, which KeyboardInputMixin uses to overwrite
 * the forward and left impulses directly.
 */
package fabric.com.krookedlilly.hekeyboard.mixin;

import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_744.class)
public interface InputAccessor {

    @Accessor("field_3905")
    void hekeyboard$setForwardImpulse(float value);

    @Accessor("field_3907")
    void hekeyboard$setLeftImpulse(float value);
}
