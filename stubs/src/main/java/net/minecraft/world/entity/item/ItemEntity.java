// Stand-in for Minecraft 1.20.1's ItemEntity: a stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    /**
     * Unlike Minecraft's, gives the new item no random starting motion.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_32045_(stack);
    }

    public ItemStack m_32055_() { return f_19804_.m_135370_(DATA_ITEM); }
    public void m_32045_(ItemStack stack) { f_19804_.m_135381_(DATA_ITEM, stack); }

    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_); }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Reads only the stack; Minecraft's also loads health, age and pickup delay and discards
        // an entity whose stack is empty.
        CompoundTag item = tag.m_128469_("Item");
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item.m_128461_("id"))), item.m_128451_("Count"));
        if (item.m_128441_("tag")) stack.m_41751_(item.m_128469_("tag").m_6426_());
        m_32045_(stack);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        ItemStack stack = m_32055_();
        if (stack.m_41619_()) return;
        CompoundTag item = new CompoundTag();
        item.m_128359_("id", ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        item.m_128405_("Count", stack.m_41613_());
        if (stack.m_41783_() != null) item.m_128365_("tag", stack.m_41783_().m_6426_());
        tag.m_128365_("Item", item);
    }
}
