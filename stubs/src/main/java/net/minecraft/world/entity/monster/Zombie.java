// Stand-in for Minecraft 1.20.1's Zombie: a hostile mob with two goals that drops rotten flesh.
package net.minecraft.world.entity.monster;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder m_34328_() {
        // Unlike Minecraft's, sets no armour or reinforcement chance.
        return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0);
    }

    @Override
    protected void m_8099_() {
        // These goals do nothing; Minecraft's zombie registers many working ones.
        f_21345_.m_25352_(2, new Goal() {});
        f_21346_.m_25352_(1, new Goal() {});
    }

    @Override
    protected List<ItemStack> deathDrops() {
        List<ItemStack> drops = super.deathDrops();
        drops.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("rotten_flesh"))));
        return drops;
    }
}
