/*
 * Exercises the mod's content in a booted game host in three ways: the unstable school's name and
 * animated spell icons on the client, the two mixin configs and the target members their mixin
 * classes name, and three mixin handler methods called directly. The host is booted once for the
 * whole class. The mixin-structure test reads class bytes with ASM through node() and value(), so
 * it never loads the mixin classes. The handler test reaches private handler methods through
 * handler().
 */
package com.example.chaotic_world_content;

import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.mixin.client.DynamicTextureQueuedUploadMixin;
import com.example.chaotic_world_content.mixin.irons_spellbooks.GuidingBoltManagerMixin;
import com.example.chaotic_world_content.mixin.somakespells.RendererAltarOfFireCompatMixin;
import com.github.L_Ender.cataclysm.blockentities.AltarOfFire_Block_Entity;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.somakespells.block.entity.SoulFireAltarState;
import com.somakespells.ritual.RitualElementalMode;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ContentTest extends GameTest {
    /**
     * These are the values a letter's colour may take; colour() returns a position in this list,
     * so the cycle checks compare positions and not raw values.
     */
    static final List<Integer> PALETTE = List.of(16196997, 7473591, 3804323, 1052696, 5032432);

    @BeforeAll
    static void start() { boot(""); }

    /**
     * The school's display name is looked up again on every call, so each call sees the current
     * animation step; the assertion also checks that the text stays Unstable while its colours
     * move.
     */
    static int colour(int letter) {
        var name = SchoolRegistry.getSchool(new ResourceLocation("bielgg_spells", "unstable")).getDisplayName();
        assertEquals("Unstable", name.getString());
        // indexOf gives -1 for a value not in PALETTE, and -1 can never satisfy the cycle check:
        // (-1 + 2) % 5 is 1.
        return PALETTE.indexOf(name.m_7360_().get(letter).m_7383_().m_131135_().m_131265_());
    }

    @Test
    void theUnstableSchoolNameCyclesItsColoursAndTheClientAnimatesTheIconsItFinds() throws Exception {
        // Two palette steps from letter to letter; the colours move on with time.
        for (int i = 1; i < 8; i++) assertEquals((colour(i - 1) + 2) % 5, colour(i));
        int first = colour(0);
        // Polls every 10 ms for at most one second and stops as soon as letter 0 changes; if the
        // second runs out first, the next assertion fails.
        for (long end = System.currentTimeMillis() + 1000; colour(0) == first && System.currentTimeMillis() < end; ) Thread.sleep(10);
        assertNotEquals(first, colour(0));

        // Only laser_ex3's strip (eight 16-pixel frames) can be found.
        var textures = host.client.m_91097_();
        Set<Integer> shown = new HashSet<>();
        // Sixteen single ticks give the animation room to pass through all of its frames; the set
        // keeps only the distinct values seen.
        for (int t = 0; t < 16; t++) {
            tick(1);
            // Only pixel (0, 0) of the icon's uploaded image is sampled, once after each tick.
            shown.add(((DynamicTexture) textures.m_118506_(new ResourceLocation("demo_spells", "textures/gui/spell_icons/laser_ex3.png"))).m_117991_().m_84985_(0, 0));
        }
        // Frame f puts 255 - 32f into bits 8 to 15 and 32f into the low byte over the fixed high
        // bits; for example, frame 7 gives 31 and 224. Exactly these eight values must appear, no
        // more and no fewer.
        assertEquals(IntStream.range(0, 8).map(f -> 0xFF400000 | (255 - f * 32) << 8 | f * 32).boxed().collect(toSet()), shown);
        // No texture is registered for multi_task, so the lookup returns null.
        assertNull(textures.m_118506_(new ResourceLocation("demo_spells", "textures/gui/spell_icons/multi_task.png")));
    }

    /**
     * ASM stores an annotation's values as a flat list of alternating name and value, which is why
     * the loop steps by 2. The method returns null for a null annotation or a missing key.
     */
    static Object value(AnnotationNode a, String key) {
        for (int i = 0; a != null && i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }

    /**
     * ClassReader finds the class file by name as a resource, so the class is read but never
     * initialised. Flags 0 keep all attributes, including annotations.
     */
    static ClassNode node(String className) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(className).accept(node, 0);
        return node;
    }

    @Test
    void theSevenMixinsAreListedAndTheirTargetsHaveTheMembersTheyName() throws Exception {
        // Mixin names are gathered into a set, so a name listed twice counts once and the later
        // check for seven also requires them to be distinct.
        Set<String> listed = new HashSet<>();
        for (String config : List.of("bielgg_spells.mixins.json", "bielgg_spells.compat.mixins.json")) {
            // Reads each config from the classpath root. The "required" flag must be false for the
            // compat config and true for the other one.
            var json = JsonParser.parseReader(new InputStreamReader(ContentTest.class.getResourceAsStream("/" + config))).getAsJsonObject();
            // The compat config's mixin targets an optional mod: it may not stop loading.
            assertEquals(config.contains("compat"), !json.get("required").getAsBoolean());
            for (String side : List.of("mixins", "client")) {
                // Both the common "mixins" list and the "client" list are read, and every entry is
                // prefixed with its config's "package".
                if (json.has(side)) json.getAsJsonArray(side).forEach(e -> listed.add(json.get("package").getAsString() + "." + e.getAsString()));
            }
        }
        assertEquals(7, listed.size());
        for (String mixin : listed) {
            ClassNode node = node(mixin);
            // The first class-retained annotation is taken as the mixin's target annotation.
            AnnotationNode annotation = node.invisibleAnnotations.get(0);
            List<?> types = (List<?>) value(annotation, "value");
            // The target comes from the first class literal in "value" when there is one,
            // otherwise from the first string in "targets".
            ClassNode target = node(types != null ? ((Type) types.get(0)).getClassName() : (String) ((List<?>) value(annotation, "targets")).get(0));
            for (var field : node.fields) {
                // Only fields whose first runtime-visible annotation is a Shadow are checked, and
                // only by name, against the target's declared fields.
                if (field.visibleAnnotations != null && field.visibleAnnotations.get(0).desc.endsWith("Shadow;")) assertTrue(target.fields.stream().anyMatch(f -> f.name.equals(field.name)), field.name);
            }
            for (var handler : node.methods) {
                for (AnnotationNode a : handler.visibleAnnotations == null ? List.<AnnotationNode>of() : handler.visibleAnnotations) {
                    // An Invoker names one method in "value"; the other annotations list selectors
                    // in "method", and any descriptor from "(" onward is cut off so that only the
                    // name is matched.
                    List<?> names = a.desc.endsWith("Invoker;") ? List.of(value(a, "value")) : (List<?>) value(a, "method");
                    // The check passes if any listed name matches any method declared on the
                    // target; the message names the mixin and the names it looked for.
                    assertTrue(target.methods.stream().anyMatch(m -> names.stream().anyMatch(n -> ((String) n).split("\\(")[0].equals(m.name))), mixin + " " + names);
                }
            }
        }
    }

    /**
     * Overloads are not told apart: the first declared method with the name wins. setAccessible
     * lets private handlers be invoked.
     */
    static Method handler(Class<?> mixin, String name) {
        Method method = Arrays.stream(mixin.getDeclaredMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        method.setAccessible(true);
        return method;
    }

    /**
     * Combines the altar block entity with the state interface, so the capture handler sees an
     * altar that reports a ritual mode.
     */
    static class SomakeAltar extends AltarOfFire_Block_Entity implements SoulFireAltarState {
        final RitualElementalMode mode;

        SomakeAltar(RitualElementalMode mode) { super(BlockPos.f_121853_, null); this.mode = mode; }

        public RitualElementalMode somake$getRitualMode() { return mode; }
    }

    @Test
    void theMixinHandlersSkipBadRemovalsAndReleasedUploadsAndThemeAnEmpoweredAltarsFlame() throws Exception {
        // GuidingBoltManagerMixin: serverTick's List.remove(int) out of range gives null, no throw.
        List<String> bolts = new ArrayList<>(List.of("a"));
        // A static handler is invoked with a null receiver; index 1 is past the end of a
        // one-element list, so the call must return null and leave the list as it was.
        assertNull(handler(GuidingBoltManagerMixin.class, "bielggSpells$safeRemove").invoke(null, bolts, 1));
        assertEquals(List.of("a"), bolts);

        // DynamicTextureQueuedUploadMixin: a queued upload is cancelled once the image is released.
        var texture = new DynamicTextureQueuedUploadMixin() { };
        var image = DynamicTextureQueuedUploadMixin.class.getDeclaredField("f_117977_");
        image.setAccessible(true);
        // Arrays.asList is used because it accepts the null case, where List.of would throw; the
        // 1x1 image is the case where the upload must go ahead.
        for (NativeImage pixels : Arrays.asList(null, new NativeImage(1, 1, true))) {
            image.set(texture, pixels);
            // The callback is made cancellable, so isCancelled shows what the handler decided.
            CallbackInfo upload = new CallbackInfo("m_283979_", true);
            handler(DynamicTextureQueuedUploadMixin.class, "bielgg$skipDisposedQueuedUpload").invoke(texture, upload);
            assertEquals(pixels == null, upload.isCancelled());
        }

        // RendererAltarOfFireCompatMixin: an empowered altar's flame takes the themed frame while it renders.
        var renderer = new RendererAltarOfFireCompatMixin<>() { };
        Method flame = handler(RendererAltarOfFireCompatMixin.class, "bielggSpells$useSomakeAnimatedFlame");
        ResourceLocation frame = new ResourceLocation("cataclysm", "textures/block/altar_of_fire/altar_fire_3.png");
        // Before any altar has been captured, the flame handler hands back the frame it was given.
        assertEquals(frame, flame.invoke(renderer, frame));
        for (RitualElementalMode mode : RitualElementalMode.values()) {
            // Captures each mode's altar in turn, with zero or null for the other render
            // arguments.
            handler(RendererAltarOfFireCompatMixin.class, "bielggSpells$captureSomakeAltar").invoke(renderer, new SomakeAltar(mode), 0F, null, null, 0, 0, null);
            // Only SOUL_FIRE and INFERNAL_FIRE have a theme; every other mode must keep the
            // cataclysm frame.
            String theme = mode == RitualElementalMode.SOUL_FIRE ? "soulfire" : mode == RitualElementalMode.INFERNAL_FIRE ? "infernalfire" : null;
            // The themed frame keeps the _3 suffix; for example, SOUL_FIRE expects somakespells
            // textures/block/altarfire_soulfire_3.png.
            assertEquals(theme == null ? frame : new ResourceLocation("somakespells", "textures/block/altarfire_" + theme + "_3.png"), flame.invoke(renderer, frame));
        }
    }
}
