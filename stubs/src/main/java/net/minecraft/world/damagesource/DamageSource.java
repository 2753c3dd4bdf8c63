// Stand-in for Minecraft 1.20.1's DamageSource: a damage type with the entity that caused the damage
// and the one that dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    /**
     * Minecraft keeps these tags in DamageTypeTags, not DamageSource.
     */
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("bypasses_invulnerability"));
    public static final TagKey<DamageType> BYPASSES_RESISTANCE = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("bypasses_resistance"));

    private final Holder<DamageType> type;
    private final ResourceKey<DamageType> key;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(ResourceKey<DamageType> key, Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.key = key;
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Entity m_7639_() { return causingEntity; }
    public Entity m_7640_() { return directEntity; }
    public String m_19385_() { return type.m_203334_().m_269416_(); }
    /**
     * Checks the key's id against the tag files, not the type holder.
     */
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(key.m_135782_()); }

    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
