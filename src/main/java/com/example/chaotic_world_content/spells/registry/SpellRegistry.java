/*
 * Registers the mod's spells and sound events into two DeferredRegisters under the bielgg_spells
 * namespace. Thirteen spells are registered unconditionally. Two are wrapped in Optional and
 * registered only when OptionalSpellDependencies.areLoaded accepts their listed mod ids, so
 * callers must check for presence before use. register(eventBus) attaches both registers. Static
 * fields initialize top to bottom, so each register must stay declared above the fields that use
 * it.
 */
package com.example.chaotic_world_content.spells.registry;

import com.example.chaotic_world_content.compat.OptionalSpellDependencies;
import com.example.chaotic_world_content.spells.spells.BadTimeSpell;
import com.example.chaotic_world_content.spells.spells.BlueBoneBarrageSpell;
import com.example.chaotic_world_content.spells.spells.BoneCorridorSpell;
import com.example.chaotic_world_content.spells.spells.BoneVolleySpell;
import com.example.chaotic_world_content.spells.spells.DeathSorrowsSpell;
import com.example.chaotic_world_content.spells.spells.FireShockSpell;
import com.example.chaotic_world_content.spells.spells.GasterBlasterSpell;
import com.example.chaotic_world_content.spells.spells.GravitySlamSpell;
import com.example.chaotic_world_content.spells.spells.IceShockSpell;
import com.example.chaotic_world_content.spells.spells.MirroringSpell;
import com.example.chaotic_world_content.spells.spells.PacifySpell;
import com.example.chaotic_world_content.spells.spells.RudeBusterSpell;
import com.example.chaotic_world_content.spells.spells.SnowgraveSpell;
import com.example.chaotic_world_content.spells.spells.TheFinalBreathSpell;
import com.example.chaotic_world_content.spells.spells.XSlashSpell;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SpellRegistry {
    /**
     * The spell library's registry class shares this class's simple name, so its key is reached by
     * its full package path.
     */
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(io.redspace.ironsspellbooks.api.registry.SpellRegistry.SPELL_REGISTRY_KEY, "bielgg_spells");

    /**
     * Decided once, when this class initializes. If the dependency check fails here, the field
     * stays empty and the factory is never called for the rest of the run.
     */
    public static final Optional<RegistryObject<AbstractSpell>> THE_FINAL_BREATH = registerOptional(
            "the_final_breath",
            TheFinalBreathSpell::new,
            "cataclysm_spellbooks",
            "traveloptics"
    );
    public static final Optional<RegistryObject<AbstractSpell>> DEATH_SORROWS = registerOptional(
            "death_sorrows",
            DeathSorrowsSpell::new,
            "cataclysm_spellbooks",
            "traveloptics"
    );

    public static final RegistryObject<AbstractSpell> MIRRORING = SPELLS.register("mirroring", MirroringSpell::new);
    public static final RegistryObject<AbstractSpell> SNOWGRAVE = SPELLS.register("snowgrave", SnowgraveSpell::new);
    public static final RegistryObject<AbstractSpell> RUDE_BUSTER = SPELLS.register("rude_buster", RudeBusterSpell::new);
    public static final RegistryObject<AbstractSpell> ICE_SHOCK = SPELLS.register("ice_shock", IceShockSpell::new);
    public static final RegistryObject<AbstractSpell> FIRE_SHOCK = SPELLS.register("fire_shock", FireShockSpell::new);
    public static final RegistryObject<AbstractSpell> X_SLASH = SPELLS.register("x_slash", XSlashSpell::new);
    public static final RegistryObject<AbstractSpell> PACIFY = SPELLS.register("pacify", PacifySpell::new);
    public static final RegistryObject<AbstractSpell> BONE_VOLLEY = SPELLS.register("bone_volley", BoneVolleySpell::new);
    public static final RegistryObject<AbstractSpell> BONE_CORRIDOR = SPELLS.register("bone_corridor", BoneCorridorSpell::new);
    public static final RegistryObject<AbstractSpell> BLUE_BONE_BARRAGE = SPELLS.register("blue_bone_barrage", BlueBoneBarrageSpell::new);
    public static final RegistryObject<AbstractSpell> GRAVITY_SLAM = SPELLS.register("gravity_slam", GravitySlamSpell::new);
    public static final RegistryObject<AbstractSpell> GASTER_BLASTER = SPELLS.register("gaster_blaster", GasterBlasterSpell::new);
    public static final RegistryObject<AbstractSpell> BAD_TIME = SPELLS.register("bad_time", BadTimeSpell::new);

    /**
     * Declared after the spells but before any sound field. Moving it below them would leave
     * SOUNDS null when sound() runs during class initialization, failing with a
     * NullPointerException.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "bielgg_spells");
    /**
     * Built inline the same way sound() builds the rest, so it behaves like sound("music_arena").
     */
    public static final RegistryObject<SoundEvent> MUSIC_ARENA = SOUNDS.register("music_arena", () -> SoundEvent.m_262824_(new ResourceLocation("bielgg_spells", "music_arena")));

    public static final RegistryObject<SoundEvent> SNOWGRAVE_CHIME = sound("snowgrave_chime");
    public static final RegistryObject<SoundEvent> SNOWGRAVE_CAST = sound("snowgrave_cast");
    public static final RegistryObject<SoundEvent> RUDE_LAUNCH = sound("rude_launch");
    public static final RegistryObject<SoundEvent> RUDE_IMPACT = sound("rude_impact");
    /**
     * Ids such as "ice_shock" and "x_slash" also name spells. This is allowed because the spell
     * and sound registers are separate registries.
     */
    public static final RegistryObject<SoundEvent> ICE_SHOCK_SOUND = sound("ice_shock");
    public static final RegistryObject<SoundEvent> FIRE_SHOCK_SOUND = sound("fire_shock");
    public static final RegistryObject<SoundEvent> X_SLASH_SOUND = sound("x_slash");
    public static final RegistryObject<SoundEvent> TIRED_SOUND = sound("tired");
    public static final RegistryObject<SoundEvent> PACIFY_SOUND = sound("pacify");
    public static final RegistryObject<SoundEvent> BONE_THROW_SOUND = sound("bone_throw");
    public static final RegistryObject<SoundEvent> BONE_COLUMN_SOUND = sound("bone_column");
    public static final RegistryObject<SoundEvent> SANS_BANG_SOUND = sound("sans_bang");
    public static final RegistryObject<SoundEvent> BLASTER_PREPARE_SOUND = sound("blaster_prepare");
    public static final RegistryObject<SoundEvent> BLASTER_BEAM_SOUND = sound("blaster_beam");
    public static final RegistryObject<SoundEvent> INDICATOR_SOUND = sound("indicator");
    public static final RegistryObject<SoundEvent> JINGLE_SOUND = sound("jingle");
    public static final RegistryObject<SoundEvent> VOICE_SOUND = sound("voice");

    /**
     * Call once with the mod event bus during construction. Until the registers fire, every
     * RegistryObject here is empty.
     */
    public static void register(IEventBus eventBus) {
        SPELLS.register(eventBus);
        SOUNDS.register(eventBus);
    }

    /**
     * An empty Optional means the spell is absent from the registry entirely, not registered but
     * disabled. The varargs list is passed to areLoaded unchanged.
     */
    private static Optional<RegistryObject<AbstractSpell>> registerOptional(String id,
                                                                            Supplier<? extends AbstractSpell> factory,
                                                                            String... requiredMods) {
        if (!OptionalSpellDependencies.areLoaded(requiredMods)) {
            return Optional.empty();
        }
        return Optional.of(SPELLS.register(id, factory));
    }

    /**
     * The registry id and the sound's location share one id in the bielgg_spells namespace. For
     * example, sound("jingle") registers jingle with an event located at bielgg_spells:jingle.
     */
    private static RegistryObject<SoundEvent> sound(String id) { return SOUNDS.register(id, () -> SoundEvent.m_262824_(new ResourceLocation("bielgg_spells", id))); }
}
