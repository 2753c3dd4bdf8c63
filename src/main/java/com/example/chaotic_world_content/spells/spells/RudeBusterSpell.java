/*
 * Defines a long-cast evocation spell that only works from an axe whose spell container holds this
 * spell. Its damage is a level-scaled magic base plus the summed attack-damage modifiers of the
 * held axe, computed the same way for the tooltip and for the cast. On cast completion the server
 * spawns a RudeBusterProjectile from the caster's eyes along their view, configured with that
 * damage, and plays the launch sound. The pre-cast check refuses casting from anything else and
 * sends a red chat warning, throttled through a game-time stamp in the caster's persistent data.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.AxeSpellContainerEvents;
import com.example.chaotic_world_content.spells.entity.RudeBusterProjectile;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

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
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class RudeBusterSpell extends AbstractSpell {
    private static final ResourceLocation ID = new ResourceLocation("bielgg_spells", "rude_buster");

    /**
     * Mana is flat at 250; the 20-tick cast time gives the long-cast windup before the projectile
     * fires.
     */
    public RudeBusterSpell() {
        this.baseManaCost = 250;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 15;
        this.spellPowerPerLevel = 3;
        this.castTime = 20;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return ID;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public AnimationHolder getCastStartAnimation() {
        return SpellAnimations.ANIMATION_LONG_CAST;
    }

    @Override
    public AnimationHolder getCastFinishAnimation() {
        return SpellAnimations.ONE_HANDED_VERTICAL_UPSWING_ANIMATION;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig()
                .setMinRarity(SpellRarity.EPIC)
                .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
                .setMaxLevel(10)
                .setCooldownSeconds(10)
                .setDeprecated(!LightweightConfig.rudeBusterEnabled())
                .setAllowCrafting(LightweightConfig.rudeBusterEnabled())
                .build();
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // With no caster (such as a generic tooltip) the axe part is 0 and a base-only text key is
        // chosen below. Modifier amounts are simply added whatever their operation.
        double axeDamage = caster == null ? 0.0 : caster.m_21205_()
                .m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_).stream()
                .mapToDouble(AttributeModifier::m_22218_)
                .sum();
        // Base magic damage grows by 20% per level above the first
        float magicDamage = 15.0F * (1.0F + 0.2F * (spellLevel - 1));
        // Example: level 10 gives 15 × (1 + 0.2 × 9) = 42.0 magic damage; an axe with modifiers
        // summing to 8 shows 50.0.
        double totalDamage = magicDamage + axeDamage;
        String damageKey = caster == null ? "tooltip.bielgg_spells.rude_buster.base_damage" : "tooltip.bielgg_spells.rude_buster.damage";

        return List.of(
                Component.m_237110_(damageKey, String.format("%.1f", totalDamage)),
                Component.m_237110_("tooltip.bielgg_spells.rude_buster.stun", 3),
                Component.m_237115_("tooltip.bielgg_spells.rude_buster.aoe"),
                Component.m_237115_("tooltip.bielgg_spells.rude_buster.axe_effects")
        );
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        ItemStack castingStack = caster.m_21205_();
        // All three tests are needed: an axe, that axe being a spell container, and this spell
        // being in it (a negative index means absent).
        boolean axeBound = isAxe(castingStack)
                && ISpellContainer.isSpellContainer(castingStack)
                && ISpellContainer.get(castingStack).getIndexForSpell(this) >= 0;
        long lastWarningTime = caster.getPersistentData().m_128454_("BielGGRudeBusterWarning");

        // The warning goes out only on the server, and only if more than 10 game ticks have passed
        // since the stored stamp, so repeated cast attempts do not flood chat.
        if (!axeBound && !level.f_46443_ && level.m_46467_() - lastWarningTime > 10) {
            caster.m_213846_(Component.m_237113_("This spell requires an Axe-Type weapon to cast")
                    .m_130940_(ChatFormatting.RED));
            // Stamps the current game time under the same key read above, which is what throttles
            // the next warning.
            caster.getPersistentData().m_128356_("BielGGRudeBusterWarning", level.m_46467_());
        }

        // The parent check runs only for a bound axe, so an unbound item is rejected before any
        // parent condition is tested.
        return axeBound && super.checkPreCastConditions(level, spellLevel, caster, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        ItemStack castingStack = caster.m_21205_();
        // The axe binding is checked again because the held item can change during the 20-tick
        // cast; if it did, no projectile is spawned but the parent onCast still runs.
        if (level instanceof ServerLevel serverLevel
                && isAxe(castingStack)
                && ISpellContainer.isSpellContainer(castingStack)
                && ISpellContainer.get(castingStack).getIndexForSpell(this) >= 0) {
            double axeDamage = castingStack.m_41638_(EquipmentSlot.MAINHAND)
                    .get(Attributes.f_22281_).stream()
                    .mapToDouble(AttributeModifier::m_22218_)
                    .sum();
            // Same formula as the tooltip, so the number shown matches the damage dealt.
            float magicDamage = 15.0F * (1.0F + 0.2F * (spellLevel - 1));
            RudeBusterProjectile projectile =
                    new RudeBusterProjectile(EntityRegistry.RUDE_BUSTER.get(), serverLevel);
            projectile.m_5602_(caster);
            projectile.configure(magicDamage + (float) axeDamage, this);
            // Starts at eye height lowered by 0.18 and takes the caster's yaw and pitch so it
            // leaves facing the view direction.
            projectile.m_7678_(caster.m_20185_(), caster.m_20188_() - 0.18, caster.m_20189_(),
                    caster.m_146908_(), caster.m_146909_());
            // Launched along the caster's rotation at speed 2.1 with zero spread, so it flies
            // exactly where the caster aims.
            projectile.m_37251_(caster, caster.m_146909_(), caster.m_146908_(), 0.0F, 2.1F, 0.0F);
            serverLevel.m_7967_(projectile);
            serverLevel.m_5594_(null, caster.m_20183_(), SpellRegistry.RUDE_LAUNCH.get(),
                    SoundSource.PLAYERS, 1.8F, 1.0F);
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }

    private static boolean isAxe(ItemStack stack) {
        return AxeSpellContainerEvents.isAxe(stack);
    }
}
