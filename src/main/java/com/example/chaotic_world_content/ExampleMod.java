/*
 * Sets up the bielgg_spells mod. The constructor hands the mod event bus to each content register
 * and to the particle register, and two nested subscriber classes answer later lifecycle events.
 * CommonEvents runs on both sides and sets up networking and the clone's attributes. ClientEvents
 * runs only on the client and binds particle providers, entity renderers and the cloak's Curios
 * renderer. Registry objects made here and in the other registers are read through get() only
 * inside those later events, once the registers have filled them.
 */
package com.example.chaotic_world_content;

import com.example.chaotic_world_content.client.BoneIndicatorRenderer;
import com.example.chaotic_world_content.client.GasterBlasterRenderer;
import com.example.chaotic_world_content.client.equipment.WhiteCloakRenderer;
import com.example.chaotic_world_content.client.particle.RudeBusterParticle;
import com.example.chaotic_world_content.client.particle.ShockParticle;
import com.example.chaotic_world_content.client.particle.SnowgraveIceParticle;
import com.example.chaotic_world_content.client.particle.XSlashParticle;
import com.example.chaotic_world_content.loot.ModLootModifiers;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/**
 * The mod's start: attaches every register to the mod bus and owns the particle types.
 */
@Mod("bielgg_spells")
public class ExampleMod {
    /**
     * Holds every particle type below; it only creates them after the constructor attaches it to
     * the mod bus.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "bielgg_spells");

    /**
     * Each type here is paired with a sprite-set provider in ClientEvents.particleProviders, so a
     * new type needs a matching line there.
     */
    public static final RegistryObject<SimpleParticleType> SNOWGRAVE_ICE = particle("snowgrave_ice");
    public static final RegistryObject<SimpleParticleType> SNOWGRAVE_BLIZZARD = particle("snowgrave_blizzard");
    public static final RegistryObject<SimpleParticleType> X_SLASH_TRAIL = particle("x_slash_trail");
    public static final RegistryObject<SimpleParticleType> X_SLASH_ENTITY_IMPACT = particle("x_slash_entity_impact");
    public static final RegistryObject<SimpleParticleType> X_SLASH_BLOCK_IMPACT = particle("x_slash_block_impact");
    public static final RegistryObject<SimpleParticleType> RUDE_BUSTER_TRAIL = particle("rude_buster_trail");
    public static final RegistryObject<SimpleParticleType> RUDE_BUSTER_IMPACT = particle("rude_buster_impact");
    public static final RegistryObject<SimpleParticleType> SHOCK_ICE = particle("shock_ice");
    public static final RegistryObject<SimpleParticleType> SHOCK_FIRE = particle("shock_fire");
    public static final RegistryObject<SimpleParticleType> FIRE_SHOCK_IMPACT = particle("fire_shock_impact");

    /**
     * Every register must be attached here, during mod construction, so its entries exist before
     * the setup events below call get() on them.
     */
    public ExampleMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        SpellRegistry.register(modEventBus);
        EntityRegistry.register(modEventBus);
        ModLootModifiers.register(modEventBus);
        ShadowMagicRegistry.register(modEventBus);
        PARTICLES.register(modEventBus);
    }

    /**
     * Every particle id goes through this helper, so all of them land in the bielgg_spells
     * namespace with the same SimpleParticleType settings.
     */
    private static RegistryObject<SimpleParticleType> particle(String id) {
        return PARTICLES.register(id, () -> new SimpleParticleType(false));
    }

    @Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class CommonEvents {
        private CommonEvents() {
        }

        @SubscribeEvent
        public static void commonSetup(FMLCommonSetupEvent event) {
            // Forge runs setup handlers in parallel; enqueueWork defers NetworkHandler.register to
            // the main thread once the event is done.
            event.enqueueWork(NetworkHandler::register);
        }

        @SubscribeEvent
        public static void entityAttributes(EntityAttributeCreationEvent event) {
            // The clone is a living entity, so its type needs an attribute set registered here;
            // the set is built from MirrorCloneEntity.createAttributes.
            event.put(EntityRegistry.MIRROR_CLONE.get(), MirrorCloneEntity.createAttributes().m_22265_());
        }
    }

    /**
     * Limited to the client dist so renderer and particle classes are loaded only where they can
     * run.
     */
    @Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientEvents {
        private ClientEvents() {
        }

        @SubscribeEvent
        public static void particleProviders(RegisterParticleProvidersEvent event) {
            // Both snowgrave types are drawn by the same provider class.
            event.registerSpriteSet(SNOWGRAVE_ICE.get(), SnowgraveIceParticle.Provider::new);
            event.registerSpriteSet(SNOWGRAVE_BLIZZARD.get(), SnowgraveIceParticle.Provider::new);
            event.registerSpriteSet(X_SLASH_TRAIL.get(), XSlashParticle.TrailProvider::new);
            event.registerSpriteSet(X_SLASH_ENTITY_IMPACT.get(), XSlashParticle.EntityImpactProvider::new);
            event.registerSpriteSet(X_SLASH_BLOCK_IMPACT.get(), XSlashParticle.BlockImpactProvider::new);
            event.registerSpriteSet(RUDE_BUSTER_TRAIL.get(), RudeBusterParticle.TrailProvider::new);
            event.registerSpriteSet(RUDE_BUSTER_IMPACT.get(), RudeBusterParticle.ImpactProvider::new);
            event.registerSpriteSet(SHOCK_ICE.get(), ShockParticle.IceProvider::new);
            event.registerSpriteSet(SHOCK_FIRE.get(), ShockParticle.FireProvider::new);
            event.registerSpriteSet(FIRE_SHOCK_IMPACT.get(), ShockParticle.ImpactProvider::new);
        }

        @SubscribeEvent
        public static void entityRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(EntityRegistry.GASTER_BLASTER.get(), GasterBlasterRenderer::new);
            event.registerEntityRenderer(EntityRegistry.BONE_INDICATOR.get(), BoneIndicatorRenderer::new);
        }

        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // Deferred to the main thread like the network setup. It ties the WHITE_CLOAK item,
            // which ShadowMagicRegistry.register adds from the constructor, to WhiteCloakRenderer
            // for its Curios slot.
            event.enqueueWork(() -> CuriosRendererRegistry.register(ShadowMagicRegistry.WHITE_CLOAK.get(), WhiteCloakRenderer::new));
        }
    }
}
