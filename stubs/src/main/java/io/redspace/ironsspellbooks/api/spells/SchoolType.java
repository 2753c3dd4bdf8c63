// Stand-in for Iron's Spellbooks' SchoolType: a school's id, name, power attribute and damage type.
package io.redspace.ironsspellbooks.api.spells;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;

public class SchoolType {
    private final ResourceLocation id;
    private final Component displayName;
    private final Supplier<Attribute> powerAttribute;
    private final ResourceKey<DamageType> damageType;

    public SchoolType(ResourceLocation id, TagKey<Item> focus, Component displayName, Supplier<Attribute> powerAttribute,
                      Supplier<Attribute> resistanceAttribute, Supplier<SoundEvent> castSound, ResourceKey<DamageType> damageType) {
        // Drops focus, resistance, sound; Iron's Spellbooks keeps them.
        this.id = id; this.displayName = displayName; this.powerAttribute = powerAttribute; this.damageType = damageType;
    }

    public Component getDisplayName() { return displayName; }
    public ResourceKey<DamageType> getDamageType() { return damageType; }

    public double getPowerFor(LivingEntity entity) {
        AttributeInstance a = entity == null ? null : entity.m_21051_(powerAttribute.get());
        return a == null ? 1.0 : a.m_22135_();
    }

    @Override public String toString() { return "SchoolType[" + id + "]"; }
}
