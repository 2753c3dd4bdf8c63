/*
 * Defines a long-cast spell that can only be cast while the main-hand item is a sword holding this
 * spell. On the server it hands a computed damage value to XSlashRuntime.launchPair. The damage
 * formula is the same in the tooltip and in the cast: a level-based base plus the summed main-hand
 * modifiers of the held weapon. Whether the spell is available and craftable follows a
 * LightweightConfig flag.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.SwordSpellContainerEvents;
import com.example.chaotic_world_content.spells.XSlashRuntime;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class XSlashSpell extends AbstractSpell {
    private static final ResourceLocation ID = new ResourceLocation("bielgg_spells", "x_slash");

    /**
     * Mana cost stays at 150 at every level, while spell power starts at 3 and rises by 1 per
     * level.
     */
    public XSlashSpell() {
        this.baseManaCost = 150;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 3;
        this.spellPowerPerLevel = 1;
        this.castTime = 20;
    }

    @Override public ResourceLocation getSpellResource() { return ID; }
    @Override public CastType getCastType() { return CastType.LONG; }

    @Override public Optional<SoundEvent> getCastStartSound() { return Optional.empty(); }
    @Override public Optional<SoundEvent> getCastFinishSound() { return Optional.empty(); }
    @Override public AnimationHolder getCastStartAnimation() { return SpellAnimations.ANIMATION_LONG_CAST;  }
    @Override public AnimationHolder getCastFinishAnimation() { return SpellAnimations.ONE_HANDED_HORIZONTAL_SWING_ANIMATION; }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // With no caster, the weapon term is 0 and the base_damage key is used, so the tooltip
        // shows the level damage alone. Otherwise the amounts of the modifiers listed under
        // Attributes.f_22281_ for EquipmentSlot.MAINHAND are summed.
        double weaponDamage = caster == null
                ? 0.0
                : caster.m_21205_()
                .m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)
                .stream()
                .mapToDouble(AttributeModifier::m_22218_)
                .sum();
        String damageKey = caster == null
                ? "tooltip.bielgg_spells.x_slash.base_damage"
                : "tooltip.bielgg_spells.x_slash.damage";
        // At level 4 with modifiers totalling 6.0, the damage is 3 + 4 - 1 + 6 = 12.0, formatted
        // to one decimal as "12.0". The slash count of 2 is fixed text and does not depend on
        // level.
        return List.of(
                Component.m_237110_(damageKey, String.format("%.1f", (3.0F + spellLevel - 1.0F) + weaponDamage)),
                Component.m_237110_("tooltip.bielgg_spells.x_slash.slashes", 2),
                Component.m_237115_("tooltip.bielgg_spells.x_slash.piercing")
        );
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        // When the config flag is off, the spell is marked deprecated and uncraftable rather than
        // removed. The rarity, school, level cap of 10 and 6 second cooldown apply either way.
        boolean enabled = LightweightConfig.xSlashEnabled();
        return new DefaultConfig()
                .setMinRarity(SpellRarity.RARE)
                .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
                .setMaxLevel(10)
                .setCooldownSeconds(6)
                .setDeprecated(!enabled)
                .setAllowCrafting(enabled)
                .build();
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerCastData) {
        ItemStack mainhand = entity.m_21205_();
        // All three checks must hold: the item is a sword according to SwordSpellContainerEvents,
        // it is a spell container, and this spell is in it (a negative index means absent). The &&
        // order keeps ISpellContainer.get from running on stacks that are not containers.
        boolean mainhandContainer = SwordSpellContainerEvents.isSword(mainhand)
                && ISpellContainer.isSpellContainer(mainhand)
                && ISpellContainer.get(mainhand).getIndexForSpell(this) >= 0;

        // The red warning is sent only when level.f_46443_ is false and the weapon check failed.
        if (!mainhandContainer && !level.f_46443_) {
            entity.m_213846_(Component.m_237113_("This spell requires a Sword-Type weapon to cast")
                    .m_130940_(ChatFormatting.RED));
        }
        // Because of short-circuiting, the parent's checks run only after the weapon check passes,
        // so a failed weapon check returns false without them.
        return mainhandContainer && super.checkPreCastConditions(level, spellLevel, entity, playerCastData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource cs, MagicData playerCastData) {
        // Damage is computed and the launch happens only on a ServerLevel, but super.onCast runs
        // on every side.
        if (level instanceof ServerLevel sl) {
            ItemStack heldWeapon = entity.m_21205_();
            double weaponDamage = heldWeapon.m_41638_(EquipmentSlot.MAINHAND)
                    .get(Attributes.f_22281_)
                    .stream()
                    .mapToDouble(AttributeModifier::m_22218_)
                    .sum();
            // This is the same formula as the tooltip, narrowed to float. For example, level 1
            // with a weapon total of 5.0 gives 3 + 1 - 1 + 5 = 8.0.
            float baseDamage = 3.0F + spellLevel - 1.0F + (float) weaponDamage;
            XSlashRuntime.launchPair(sl, entity, baseDamage);
        }
        super.onCast(level, spellLevel, entity, cs, playerCastData);
    }
}
