// Stand-in for Curios' CurioChangeEvent: a slot's stack changed.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;

public class CurioChangeEvent extends LivingEvent {
    private final ItemStack from;
    private final ItemStack to;

    /**
     * The identifier and index are dropped, whereas Curios exposes getIdentifier and getSlotIndex.
     */
    public CurioChangeEvent(LivingEntity entity, String identifier, int index, ItemStack from, ItemStack to) {
        super(entity); this.from = from; this.to = to;
    }

    public ItemStack getFrom() { return from; }
    public ItemStack getTo() { return to; }
}
