/*
 * Checks that the mod has loaded, that its spells, entities, sounds, particles, items, schools,
 * attributes, loot modifier serializers and network messages are all registered, and that the
 * client has the matching renderers and particle providers. It then walks the mod's compiled
 * classes and checks that every class carrying an EventBusSubscriber annotation is on the bus that
 * annotation names.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

class LoadingTest extends GameTest {
    @BeforeAll
    static void start() { boot(""); }

    static Set<String> ours(IForgeRegistry<?> registry) {
        // Keeps only keys in the bielgg_spells namespace and returns their paths.
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals("bielgg_spells")).map(ResourceLocation::m_135815_).collect(Collectors.toSet());
    }

    @Test
    void everyPartIsRegisteredAndEverySubscriberSitsOnItsBus() throws Exception {
        assertTrue(ModList.get().isLoaded("bielgg_spells"));
        assertEquals(Set.of("mirroring", "snowgrave", "rude_buster", "ice_shock", "fire_shock", "x_slash", "pacify", "bone_volley", "bone_corridor",
                "blue_bone_barrage", "gravity_slam", "gaster_blaster", "bad_time"), ours(SpellRegistry.registry()));
        assertEquals(Set.of("mirror_clone", "rude_buster", "x_slash", "sans_bone", "gaster_blaster", "bone_indicator"), ours(ForgeRegistries.ENTITY_TYPES));
        // Sounds and particles are checked only by count.
        assertEquals(18, ours(ForgeRegistries.SOUND_EVENTS).size());
        assertEquals(10, ours(ForgeRegistries.PARTICLE_TYPES).size());
        assertEquals(Set.of("thorn_ring", "white_cloak", "wooden_thorn"), ours(ForgeRegistries.ITEMS));
        assertEquals(Set.of("shadow", "unstable"), ours(SchoolRegistry.registry()));
        assertEquals(Set.of("shadow_spell_power", "shadow_magic_resist"), ours(ForgeRegistries.ATTRIBUTES));
        assertEquals(Set.of("disabled_unstable_content"), ours(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        // The network channel must carry nine message types.
        assertEquals(9, NetworkHandler.CHANNEL.messageTypes().size());
        assertTrue(DefaultAttributes.m_22301_(EntityRegistry.MIRROR_CLONE.get()));
        // Every particle type of the mod needs a client provider; a failure names the missing id.
        ForgeRegistries.PARTICLE_TYPES.getKeys().stream().filter(id -> id.m_135827_().equals("bielgg_spells"))
                .forEach(id -> assertTrue(host.client.f_91061_.hasProvider(ForgeRegistries.PARTICLE_TYPES.getValue(id)), id.toString()));
        assertTrue(host.client.renderers().containsKey(EntityRegistry.GASTER_BLASTER.get()));
        assertTrue(host.client.renderers().containsKey(EntityRegistry.BONE_INDICATOR.get()));
        assertTrue(CuriosRendererRegistry.getRenderer(ShadowMagicRegistry.WHITE_CLOAK.get()).isPresent());

        // Every subscriber of the mod's own classes is on the bus it names.
        Path classes = Path.of(ExampleMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (var files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                // Turns a relative path into a class name by replacing '/' with '.' and removing
                // the trailing .class.
                String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                // The class is loaded without being initialised, just to read its annotation.
                Mod.EventBusSubscriber sub = Class.forName(name, false, getClass().getClassLoader()).getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null) continue;
                assertEquals("bielgg_spells", sub.modid(), name);
                // A MOD-bus subscriber must be registered on the mod's own bus; any other value
                // means the Forge event bus.
                var bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? host.modBus("bielgg_spells") : MinecraftForge.EVENT_BUS;
                assertTrue(bus.isRegistered(Class.forName(name)), name + " is not on its bus");
            }
        }
    }
}
