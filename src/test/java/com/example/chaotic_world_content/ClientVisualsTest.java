/*
 * Checks what the client draws or spawns for this content, in a game booted with no extra mods and
 * seen by one shared player. Recorder and Buffers replace the vertex pipeline. render draws the
 * client's copy of an entity into a Buffers, which gives each render type its own Recorder, and
 * the tests then count vertices, measure extents or check closure per type. The particle test
 * spawns from the server and follows the client's particle list tick by tick. The cloak test calls
 * the Curios renderer directly under two parent models.
 */
package com.example.chaotic_world_content;

import static com.example.chaotic_world_content.ExampleMod.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.client.equipment.WhiteCloakRenderer;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.entity.BoneIndicatorEntity;
import com.example.chaotic_world_content.spells.entity.GasterBlasterEntity;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

class ClientVisualsTest extends GameTest {
    static final ResourceLocation SANS_MAGIC = new ResourceLocation("bielgg_spells", "textures/entity/sans_magic.png");
    static ServerPlayer viewer;

    @BeforeAll
    static void start() {
        boot("");
        viewer = player("Viewer", 0, 0);
    }

    /** Keeps every finished vertex: x, y, z, r, g, b, a, packed light. */
    static final class Recorder implements VertexConsumer {
        /**
         * Each m_5752_ appends the current array and starts a new one, so stored vertices are
         * never overwritten.
         */
        final List<float[]> done = new ArrayList<>();
        /**
         * The vertex under construction; slots never set stay 0.
         */
        float[] v = new float[8];

        public VertexConsumer m_5483_(double x, double y, double z) { v[0] = (float) x; v[1] = (float) y; v[2] = (float) z; return this; }
        public VertexConsumer m_6122_(int r, int g, int b, int a) { v[3] = r; v[4] = g; v[5] = b; v[6] = a; return this; }
        /**
         * Calls whose values no assertion reads return this without storing anything.
         */
        public VertexConsumer m_7421_(float u, float w) { return this; }
        public VertexConsumer m_7122_(int u, int w) { return this; }
        /**
         * Packs u into the low 16 bits and w above them, so (240, 240) gives 0xF000F0.
         */
        public VertexConsumer m_7120_(int u, int w) { v[7] = u | w << 16; return this; }
        public VertexConsumer m_5601_(float x, float y, float z) { return this; }
        public void m_5752_() { done.add(v); v = new float[8]; }
    }

    /** A buffer source counting the vertices each render type receives. */
    static final class Buffers implements MultiBufferSource {
        /**
         * A linked map keeps types in first-request order, and each type keeps one Recorder across
         * requests.
         */
        final Map<RenderType, Recorder> byType = new LinkedHashMap<>();

        public VertexConsumer m_6299_(RenderType type) { return byType.computeIfAbsent(type, t -> new Recorder()); }

        /**
         * A type never drawn gives an empty list, not null, and is not added to the map.
         */
        List<float[]> of(RenderType type) { return byType.getOrDefault(type, new Recorder()).done; }
    }

    /** Draws the client's view of the entity with its renderer, as the level renderer does. */
    static Buffers render(Entity entity) {
        // Fetches the client level's entity with the same m_19879_ value, so what is drawn is the
        // synced copy.
        Entity seen = host.client.f_91073_.m_6815_(entity.m_19879_());
        Buffers buffers = new Buffers();
        PoseStack pose = new PoseStack();
        // Both float arguments are 0 and the light is full-bright 0xF000F0.
        host.client.rendererFor(seen).m_7392_(seen, 0, 0, pose, buffers, 0xF000F0);
        // A fresh PoseStack starts at depth 1, so any unmatched push or pop shows here.
        assertEquals(1, pose.depth(), "the renderer leaves the pose as it found it");
        return buffers;
    }

    /**
     * Rounding to four decimals lets corners shared by neighbouring quads match despite float
     * error.
     */
    static String key(float[] v) { return String.format("%.4f %.4f %.4f", v[0], v[1], v[2]); }

    /** Quads whose every edge is met by the same edge the other way round: a closed surface. */
    static void assertClosed(List<float[]> vertices) {
        assertEquals(0, vertices.size() % 4);
        // Each directed edge adds 1 and its reverse subtracts 1. A neighbouring quad crosses the
        // same edge the other way round and cancels both, so every entry ends at 0.
        Map<String, Integer> edges = new HashMap<>();
        for (int q = 0; q < vertices.size(); q += 4) {
            for (int i = 0; i < 4; i++) {
                String a = key(vertices.get(q + i)), b = key(vertices.get(q + (i + 1) % 4));
                // Zero-length edges, such as a triangle sent as a quad with a repeated corner, are
                // skipped.
                if (a.equals(b)) continue;
                edges.merge(a + ">" + b, 1, Integer::sum);
                edges.merge(b + ">" + a, -1, Integer::sum);
            }
        }
        edges.forEach((edge, open) -> assertEquals(0, open, edge));
    }

    @Test
    void everyParticleTypeSentByTheServerBecomesItsParticleOnTheClientAndAgesOut() {
        // Each type with its lifetime and starting size as ranges, which tell its provider apart.
        Object[][] table = {{SNOWGRAVE_ICE, 15, 22, 1.35, 2.5}, {SNOWGRAVE_BLIZZARD, 15, 22, 1.35, 2.5}, {X_SLASH_TRAIL, 8, 8, 0.2, 0.3},
                {X_SLASH_ENTITY_IMPACT, 7, 7, 0.62, 0.62}, {X_SLASH_BLOCK_IMPACT, 8, 8, 0.88, 0.88}, {RUDE_BUSTER_TRAIL, 12, 12, 0.7, 1.05},
                {RUDE_BUSTER_IMPACT, 8, 8, 2.8, 2.8}, {SHOCK_ICE, 5, 5, 0.48, 0.48}, {SHOCK_FIRE, 10, 10, 0.32, 0.84}, {FIRE_SHOCK_IMPACT, 8, 8, 4.8, 4.8}};
        List<Particle> made = new ArrayList<>();
        for (Object[] row : table) {
            SimpleParticleType type = (SimpleParticleType) ((RegistryObject<?>) row[0]).get();
            ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
            // The count taken before spawning makes index before the new particle.
            int before = host.client.f_91061_.particles().size();
            overworld().m_8767_(type, 2, 65, 2, 1, 0, 0, 0, 0);
            List<Particle> live = host.client.f_91061_.particles();
            assertEquals(before + 1, live.size(), id.toString());
            TextureSheetParticle particle = (TextureSheetParticle) live.get(before);
            // Both ranges are inclusive; size bounds are widened by 1e-4 for float error.
            assertTrue(particle.m_107273_() >= (int) row[1] && particle.m_107273_() <= (int) row[2], id + " lives " + particle.m_107273_());
            assertTrue(particle.quadSize() >= (double) row[3] - 1e-4 && particle.quadSize() <= (double) row[4] + 1e-4, id + " size " + particle.quadSize());
            assertEquals(id, particle.sprite().name(), id + " shows its sprite");
            made.add(particle);
        }
        // Ticks 1 to 23 cover the longest lifetime in the table, 22, plus one. Each particle must
        // be live exactly while the count is at most its lifetime.
        for (int ticks = 1; ticks <= 23; ticks++) {
            tick(1);
            List<Particle> live = host.client.f_91061_.particles();
            for (Particle particle : made) assertEquals(ticks <= particle.m_107273_(), live.contains(particle), particle + " at " + ticks);
        }
    }

    @Test
    void theBlasterDrawsItsSkullAndItsBeamOnlyWhileFiring() {
        // The viewer faces (12, 75, 5), giving the cast its direction.
        viewer.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(12, 75, 5));
        assertTrue(host.cast(viewer, spell("gaster_blaster"), 1));
        List<GasterBlasterEntity> blasters = List.of();
        // Waits up to 40 ticks for a blaster inside the box around the origin; get(0) throws if
        // none appeared.
        for (int i = 0; i < 40 && blasters.isEmpty(); i++) {
            tick(1);
            blasters = overworld().m_45976_(GasterBlasterEntity.class, new AABB(-50, 0, -50, 50, 100, 50));
        }
        GasterBlasterEntity blaster = blasters.get(0);
        // The skull and the glow share one texture but use different render types, so their
        // vertices land in different Recorders.
        RenderType solid = RenderType.m_110458_(SANS_MAGIC), glow = RenderType.m_234338_(SANS_MAGIC);

        Buffers charging = render(blaster);
        // Solid vertices counted while charging, compared with the firing frame below.
        int skull = charging.of(solid).size();
        assertTrue(skull > 0);
        assertClosed(charging.of(solid));
        assertTrue(charging.of(glow).isEmpty(), "no charge or beam while the jaw is shut");

        // Ticks the rest of the way to 24, counted from f_19797_, where firing() must hold.
        tick(24 - blaster.f_19797_);
        assertTrue(blaster.firing());
        Buffers firing = render(blaster);
        assertEquals(skull, firing.of(solid).size());
        // Two charge octahedra (16 quads) and three beams of 12, 12 and 10 sides (90 quads).
        assertEquals(4 * (16 + 90), firing.of(glow).size());
        Vec3 direction = blaster.direction();
        // Vertices are drawn around the entity's origin, so the largest dot product with the
        // direction is how far the beam reaches.
        double reach = firing.of(glow).stream().mapToDouble(v -> new Vec3(v[0], v[1], v[2]).m_82526_(direction)).max().orElseThrow();
        assertEquals(blaster.beamLength() + 0.04, reach, 0.06, "the beam runs along the blaster's direction");
    }

    @Test
    void theBoneIndicatorDrawsTwoPlatesTurnedByItsAxis() {
        BoneIndicatorEntity marker = spawn(EntityRegistry.BONE_INDICATOR.get(), 4, 4);
        RenderType type = RenderType.m_234338_(SANS_MAGIC);
        // Axis 1 lies flat (thin along y), 2 stands across x, 3 across z.
        int[] thin = {0, 1, 0, 2};
        for (int axis = 1; axis <= 3; axis++) {
            marker.configure(axis, 20);
            List<float[]> vertices = render(marker).of(type);
            // Two plates of 32 vertices, eight quads each.
            assertEquals(2 * 32, vertices.size());
            // v[4] is the green channel; exactly one plate's 32 vertices carry green 8.
            assertEquals(32, vertices.stream().filter(v -> v[4] == 8).count(), "the outer plate, then the inner");
            for (int d = 0; d < 3; d++) {
                final int dim = d;
                double extent = vertices.stream().mapToDouble(v -> Math.abs(v[dim])).max().orElseThrow();
                // For each axis, the thin dimension stays within 0.033 of the origin and the other
                // two reach at least 0.68.
                assertTrue(d == thin[axis] ? extent <= 0.033 : extent >= 0.68, axis + " " + d);
            }
        }
    }

    @Test
    void theCloakRendersFromACuriosSlotOnAHumanoidModelOnly() {
        assertTrue(CuriosApi.getCuriosHelper().setEquippedCurio(viewer, "back", 0, new ItemStack(ShadowMagicRegistry.WHITE_CLOAK.get())));
        SlotResult worn = CuriosApi.getCuriosHelper().findFirstCurio(viewer, s -> s.m_41720_() == ShadowMagicRegistry.WHITE_CLOAK.get()).orElseThrow();
        RenderType armor = RenderType.m_110431_(WhiteCloakRenderer.TEXTURE);
        // A humanoid model and an anonymous model that draws nothing; only the humanoid should
        // receive cloak quads.
        for (EntityModel<LivingEntity> model : List.of(new HumanoidModel<>(), new EntityModel<LivingEntity>() {
            public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) { }
        })) {
            // A minimal parent: only the model is supplied, and the texture lookup returns null.
            RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> parent = new RenderLayerParent<>() {
                public EntityModel<LivingEntity> m_7200_() { return model; }
                public ResourceLocation m_5478_(LivingEntity entity) { return null; }
            };
            Buffers buffers = new Buffers();
            CuriosRendererRegistry.getRenderer(worn.stack().m_41720_()).orElseThrow()
                    .render(worn.stack(), worn.slotContext(), new PoseStack(), parent, buffers, 0xF000F0, 0, 0, 0, 0, 0, 0);
            // On a humanoid every one of the eight armour bones shows, six faces each.
            assertEquals(model instanceof HumanoidModel ? 8 * 24 : 0, buffers.of(armor).size());
        }
    }
}
