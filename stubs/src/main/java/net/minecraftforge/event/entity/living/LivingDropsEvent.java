// Stand-in for Forge's LivingDropsEvent: the item entities a death is about to spawn.
package net.minecraftforge.event.entity.living;

import java.util.Collection;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDropsEvent extends LivingEvent {
    private final Collection<ItemEntity> drops;

    public LivingDropsEvent(LivingEntity entity, Collection<ItemEntity> drops, int lootingLevel, boolean recentlyHit) {
        super(entity); this.drops = drops;
    }

    public Collection<ItemEntity> getDrops() { return drops; }
}
