// Stand-in for Forge's LivingChangeTargetEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    private LivingEntity newTarget;

    /**
     * targetType is dropped here, unlike Forge, which keeps it for getTargetType.
     */
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget, LivingTargetType targetType) {
        super(entity); this.newTarget = originalTarget;
    }

    public LivingEntity getNewTarget() { return newTarget; }

    public enum LivingTargetType { MOB_TARGET }
}
