/*
 * Builds a skull-shaped blaster model for a GasterBlasterEntity entirely from coloured
 * SansRenderUtil primitives, with no model file. The render method turns the pose toward the
 * entity's direction(), grows the model in over its first seven ticks and adds recoil while
 * firing. It then draws the cranium core, upper skull, hinged lower jaw and mouth glow in that
 * order. Bone shapes share one buffer, while the charge and beams share a second, translucent one.
 * Most shapes go through segment, which turns a start point and an end point into a tapered
 * frustum.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.spells.entity.GasterBlasterEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * A Gaster blaster model built from box, frustum and prism primitives: skull, temples,
 * horns, eye sockets and a hinged lower jaw, with a glowing charge and beam.
 */
public class GasterBlasterRenderer extends EntityRenderer<GasterBlasterEntity> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("bielgg_spells", "textures/entity/sans_magic.png");

    // Vertex colour palette.
    private static final int[] BONE = {0xEF, 0xF3, 0xFB};
    /**
     * Each palette array is read by index 0 to 2 as red, green and blue, so each must keep exactly
     * three entries. Every shown call passes alpha separately as 255.
     */
    private static final int[] HIGHLIGHT = {0xFF, 0xFF, 0xFF};
    private static final int[] SHADE = {0xB0, 0xC2, 0xDA};
    private static final int[] DEEP_SHADE = {0x67, 0x7D, 0x9D};
    private static final int[] VOID = {0x03, 0x08, 0x11};
    private static final int[] INNER = {0x15, 0x1F, 0x30};

    public GasterBlasterRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(GasterBlasterEntity entity, float entityYaw, float partialTick,
            PoseStack pose, MultiBufferSource buffers, int packedLight) {
        Vec3 direction = entity.direction();
        // This is the length of the direction projected onto the X/Z plane. It is the second
        // argument of the pitch angle, so pitch is measured against that plane: direction (0.6,
        // 0.8, 0) gives horizontal 0.6.
        float horizontal = Mth.m_14116_((float) (direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_));
        float age = entity.f_19797_ + partialTick;

        pose.m_85836_();
        // 57.2957763671875 converts radians to degrees. The yaw rotation is applied before the
        // pitch rotation, so the model's front (built along +Z) first turns to the heading and
        // then tilts.
        pose.m_252781_(Axis.f_252436_.m_252977_((float) (Mth.m_14136_(direction.f_82479_, direction.f_82481_) * 57.2957763671875)));
        pose.m_252781_(Axis.f_252529_.m_252977_(-(float) (Mth.m_14136_(direction.f_82480_, horizontal) * 57.2957763671875)));

        // This is a cubic ease-out over seven ticks. Age 0 gives scale 0, and age 3.5 gives
        // appearTime 0.5 and scale 1 - 0.5^3 = 0.875. From age 7 on, the clamp holds the scale at
        // 1.
        float appearTime = Mth.m_14036_(age / 7.0F, 0.0F, 1.0F);
        float appear = 1.0F - (float) Math.pow(1.0F - appearTime, 3.0);
        // Recoil is zero unless firing, and it pushes the whole model back along -Z by at most
        // 0.055. The translation is applied before the scale, so the grow-in does not shrink this
        // offset.
        float recoil = entity.firing() ? (float) Math.sin(age * 1.5F) * 0.055F : 0.0F;
        pose.m_252880_(0.0F, 0.0F, -recoil);
        pose.m_85841_(appear, appear, appear);

        // Both buffers are requested once here. Each helper then writes only to the consumer it is
        // handed: bone geometry to the solid one, and the charge and beams to the translucent one.
        VertexConsumer solid = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        VertexConsumer glow = buffers.m_6299_(RenderType.m_234338_(TEXTURE));

        // Each helper undoes any pose changes it makes, so the jaw rotation from renderLowerJaw
        // does not carry into renderMouthEnergy.
        renderClosedCranialCore(pose, solid);
        renderUpperSkull(pose, solid, age);
        // jawProgress(partialTick) is read again inside renderMouthEnergy with the same argument,
        // so the open jaw and the charge size stay in step.
        renderLowerJaw(pose, solid, entity.jawProgress(partialTick));
        renderMouthEnergy(pose, glow, entity, age, partialTick);

        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    /**
     * Draws the innermost cranium volume as two shaded frustums and a bone-coloured box. Unlike
     * the other helpers, it changes no pose state.
     */
    private static void renderClosedCranialCore(PoseStack pose, VertexConsumer consumer) {
        SansRenderUtil.frustumZ(pose, consumer, -0.39F, 0.22F, 0.39F, 1.01F, -1.40F, -0.87F, -0.08F, 0.87F, 1.10F, -0.43F, DEEP_SHADE[0], DEEP_SHADE[1], DEEP_SHADE[2], 255);
        SansRenderUtil.frustumZ(pose, consumer, -0.87F, -0.08F, 0.87F, 1.10F, -0.45F, -0.64F, -0.24F, 0.64F, 0.88F, 0.54F, SHADE[0], SHADE[1], SHADE[2], 255);
        SansRenderUtil.box(pose, consumer, -0.61F, -0.22F, 0.18F, 0.61F, 0.78F, 0.50F, BONE[0], BONE[1], BONE[2], 255);
    }

    private static void renderUpperSkull(PoseStack pose, VertexConsumer consumer, float age) {
        // 0.5 + 0.5 * m_14031_(...) maps an input from -1 to 1 onto 0 to 1. For such values the
        // channel stays between 235 and 245, and the int cast truncates, for example 9.7 to 9.
        int bonePulse = 235 + (int) (10.0F * (0.5F + 0.5F * Mth.m_14031_(age * 0.35F)));
        // Only red and green follow bonePulse; blue stays at 250.
        SansRenderUtil.frustumZ(pose, consumer, -0.43F, 0.20F, 0.43F, 1.05F, -1.43F, -0.94F, -0.12F, 0.94F, 1.18F, -0.46F, bonePulse, bonePulse, 250, 255);
        SansRenderUtil.frustumZ(pose, consumer, -0.94F, -0.12F, 0.00F, 1.18F, -0.48F, -0.70F, -0.28F, -0.05F, 0.92F, 0.57F, BONE[0], BONE[1], BONE[2], 255);
        SansRenderUtil.frustumZ(pose, consumer, 0.00F, -0.12F, 0.94F, 1.18F, -0.48F, 0.05F, -0.28F, 0.70F, 0.92F, 0.57F, BONE[0], BONE[1], BONE[2], 255);
        SansRenderUtil.triangularPrism(pose, consumer, -0.23F, 0.23F, 0.70F, 0.00F, 1.57F, -1.18F, 0.22F, HIGHLIGHT[0], HIGHLIGHT[1], HIGHLIGHT[2], 255);

        // Crown ridge lines, temples, horns and eye sockets.
        segment(pose, consumer, 0.0F, 0.30F, 0.47F, 0.0F, 1.33F, 0.05F, 0.075F, 0.035F, HIGHLIGHT);
        segment(pose, consumer, 0.0F, -0.12F, 0.60F, 0.0F, 0.73F, 0.58F, 0.055F, 0.025F, DEEP_SHADE);
        // Each side helper multiplies only X coordinates by side. Calling it with -1 and then 1
        // therefore yields mirror-image left and right parts.
        renderTemple(pose, consumer, -1.0F);
        renderTemple(pose, consumer, 1.0F);
        renderHorn(pose, consumer, -1.0F);
        renderHorn(pose, consumer, 1.0F);
        renderEyeSocket(pose, consumer, -1.0F);
        renderEyeSocket(pose, consumer, 1.0F);

        // Small inverted nasal bridge and two inner forward-angled bones above the palate.
        SansRenderUtil.triangularPrism(pose, consumer, -0.19F, 0.19F, -0.10F, 0.00F, -0.43F, 0.59F, 0.88F, VOID[0], VOID[1], VOID[2], 255);
        segment(pose, consumer, -0.06F, 0.40F, 0.61F, -0.10F, -0.03F, 0.83F, 0.045F, 0.025F, SHADE);
        segment(pose, consumer, 0.06F, 0.40F, 0.61F, 0.10F, -0.03F, 0.83F, 0.045F, 0.025F, SHADE);
        renderMuzzleSide(pose, consumer, -1.0F);
        renderMuzzleSide(pose, consumer, 1.0F);
        SansRenderUtil.frustumZ(pose, consumer, -0.53F, -0.38F, 0.53F, -0.16F, 0.50F, -0.39F, -0.39F, 0.39F, -0.22F, 1.14F, SHADE[0], SHADE[1], SHADE[2], 255);
        SansRenderUtil.box(pose, consumer, -0.34F, -0.37F, 0.70F, 0.34F, -0.29F, 1.17F, INNER[0], INNER[1], INNER[2], 255);
        renderUpperTeeth(pose, consumer);
    }

    private static void renderTemple(PoseStack pose, VertexConsumer consumer, float side) {
        segment(pose, consumer, side * 0.68F, 0.86F, -0.32F, side * 1.03F, 0.42F, -0.21F, 0.15F, 0.12F, BONE);
        segment(pose, consumer, side * 1.01F, 0.44F, -0.22F, side * 1.18F, 0.02F, 0.10F, 0.12F, 0.075F, SHADE);
        segment(pose, consumer, side * 0.97F, 0.18F, 0.07F, side * 0.76F, -0.18F, 0.51F, 0.10F, 0.065F, BONE);
        segment(pose, consumer, side * 0.91F, 0.23F, -0.42F, side * 1.34F, 0.12F, -0.16F, 0.085F, 0.025F, BONE);
        segment(pose, consumer, side * 1.01F, 0.05F, -0.26F, side * 1.42F, -0.10F, 0.02F, 0.07F, 0.018F, HIGHLIGHT);
        segment(pose, consumer, side * 0.94F, -0.09F, -0.08F, side * 1.29F, -0.31F, 0.31F, 0.065F, 0.015F, SHADE);
    }

    /**
     * Six points define five consecutive horn segments. Each segment runs from points[index] to
     * points[index + 1], so the horn is one connected curve.
     */
    private static void renderHorn(PoseStack pose, VertexConsumer consumer, float side) {
        float[][] points = {
            {side * 0.84F, 0.67F, -0.57F}, {side * 1.17F, 0.88F, -0.63F},
            {side * 1.30F, 1.18F, -0.68F}, {side * 1.20F, 1.48F, -0.72F},
            {side * 0.98F, 1.70F, -0.70F}, {side * 0.75F, 1.85F, -0.64F}
        };
        for (int index = 0; index < points.length - 1; index++) {
            // Thickness shrinks along the horn. Index 0 runs from 0.13 to 0.105, and index 4 runs
            // from 0.058 to 0.033.
            float startThickness = 0.13F - index * 0.018F;
            // The 0.018 floor keeps the end of a segment from reaching zero or going negative if
            // the point list is lengthened.
            float endThickness = Math.max(0.018F, startThickness - 0.025F);
            // Segment colours alternate, with BONE on even indices and SHADE on odd ones.
            int[] color = index % 2 == 0 ? BONE : SHADE;
            segment(pose, consumer, points[index][0], points[index][1], points[index][2],
                points[index + 1][0], points[index + 1][1], points[index + 1][2],
                startThickness, endThickness, color);
        }
        // Two thin dark strips lie over the horn. The first ends exactly where the second begins,
        // at (side * 1.13, 1.19, -0.58).
        segment(pose, consumer, side * 0.91F, 0.72F, -0.51F, side * 1.13F, 1.19F, -0.58F, 0.043F, 0.022F, DEEP_SHADE);
        segment(pose, consumer, side * 1.12F, 1.19F, -0.58F, side * 0.84F, 1.70F, -0.57F, 0.025F, 0.010F, DEEP_SHADE);
    }

    private static void renderEyeSocket(PoseStack pose, VertexConsumer consumer, float side) {
        // The outline holds only X/Y pairs, with X mirrored by side. Its depth comes from the two
        // floats passed to polygonPrism.
        float[][] socket = {
            {side * 0.18F, 0.57F}, {side * 0.31F, 0.69F}, {side * 0.49F, 0.62F},
            {side * 0.58F, 0.40F}, {side * 0.53F, 0.18F}, {side * 0.36F, -0.03F},
            {side * 0.22F, 0.05F}, {side * 0.16F, 0.30F}
        };
        SansRenderUtil.polygonPrism(pose, consumer, socket, 0.545F, 0.675F, VOID[0], VOID[1], VOID[2], 255);

        // Bone rim around the socket.
        segment(pose, consumer, side * 0.15F, 0.61F, 0.69F, side * 0.31F, 0.73F, 0.66F, 0.040F, 0.029F, HIGHLIGHT);
        segment(pose, consumer, side * 0.31F, 0.73F, 0.66F, side * 0.52F, 0.65F, 0.63F, 0.038F, 0.027F, HIGHLIGHT);
        segment(pose, consumer, side * 0.52F, 0.65F, 0.63F, side * 0.63F, 0.40F, 0.62F, 0.034F, 0.023F, SHADE);
        segment(pose, consumer, side * 0.63F, 0.40F, 0.62F, side * 0.56F, 0.14F, 0.65F, 0.030F, 0.018F, SHADE);
        segment(pose, consumer, side * 0.55F, 0.14F, 0.65F, side * 0.36F, -0.08F, 0.69F, 0.026F, 0.014F, DEEP_SHADE);
        segment(pose, consumer, side * 0.18F, 0.57F, 0.69F, side * 0.13F, 0.29F, 0.70F, 0.029F, 0.017F, HIGHLIGHT);
        segment(pose, consumer, side * 0.13F, 0.29F, 0.70F, side * 0.21F, 0.03F, 0.71F, 0.024F, 0.012F, SHADE);
        // The last strip narrows almost to a point (0.020 to 0.006) in VOID colour and reaches
        // below the socket's lowest outline point.
        segment(pose, consumer, side * 0.23F, 0.03F, 0.705F, side * 0.18F, -0.27F, 0.73F, 0.020F, 0.006F, VOID);
    }

    private static void renderMuzzleSide(PoseStack pose, VertexConsumer consumer, float side) {
        segment(pose, consumer, side * 0.73F, -0.13F, 0.40F, side * 0.61F, -0.31F, 0.88F, 0.110F, 0.085F, BONE);
        segment(pose, consumer, side * 0.61F, -0.31F, 0.88F, side * 0.38F, -0.34F, 1.19F, 0.085F, 0.045F, HIGHLIGHT);
        segment(pose, consumer, side * 0.83F, -0.02F, 0.20F, side * 0.98F, -0.25F, 0.56F, 0.075F, 0.040F, SHADE);
        segment(pose, consumer, side * 0.98F, -0.25F, 0.56F, side * 0.68F, -0.38F, 0.98F, 0.055F, 0.025F, SHADE);
    }

    private static void renderUpperTeeth(PoseStack pose, VertexConsumer consumer) {
        // The seven teeth are spaced 0.19 apart, from x = -0.57 to x = 0.57. The two outer teeth,
        // index 0 and index 6, are wider at a half-width of 0.075.
        for (int index = 0; index < 7; index++) {
            float x = -0.57F + index * 0.19F;
            float halfWidth = index == 0 || index == 6 ? 0.075F : 0.062F;
            // Odd-index teeth reach 0.065 lower than even ones. Index 1 tips at -0.645 and index 2
            // at -0.58, which gives the row its alternating profile.
            float tip = -0.58F - (index % 2) * 0.065F;
            SansRenderUtil.triangularPrism(pose, consumer, x - halfWidth, x + halfWidth, -0.29F, x, tip, 0.76F, 1.10F, HIGHLIGHT[0], HIGHLIGHT[1], HIGHLIGHT[2], 255);
        }
        // These two larger bone-coloured teeth at x = ±0.69 are mirrored by swapping and negating
        // the first two bounds.
        SansRenderUtil.triangularPrism(pose, consumer, -0.78F, -0.60F, -0.24F, -0.69F, -0.70F, 0.53F, 0.93F, BONE[0], BONE[1], BONE[2], 255);
        SansRenderUtil.triangularPrism(pose, consumer, 0.60F, 0.78F, -0.24F, 0.69F, -0.70F, 0.53F, 0.93F, BONE[0], BONE[1], BONE[2], 255);
    }

    private static void renderLowerJaw(PoseStack pose, VertexConsumer consumer, float jawProgress) {
        pose.m_85836_();
        // Translating to the hinge point, rotating and translating back makes the jaw swing about
        // (0, -0.33, -0.25) instead of about the model origin.
        pose.m_252880_(0.0F, -0.33F, -0.25F);
        // The angle is linear in jawProgress: 0.5 gives 18 degrees and 1.0 gives 36 degrees.
        pose.m_252781_(Axis.f_252529_.m_252977_(jawProgress * 36.0F));
        pose.m_252880_(0.0F, 0.33F, 0.25F);

        SansRenderUtil.frustumZ(pose, consumer, -0.72F, -0.72F, 0.72F, -0.49F, -0.20F, -0.48F, -0.79F, 0.48F, -0.60F, 1.13F, DEEP_SHADE[0], DEEP_SHADE[1], DEEP_SHADE[2], 255);
        SansRenderUtil.frustumZ(pose, consumer, -0.59F, -0.70F, 0.59F, -0.54F, 0.30F, -0.39F, -0.75F, 0.39F, -0.62F, 1.15F, INNER[0], INNER[1], INNER[2], 255);
        renderMandibleSide(pose, consumer, -1.0F);
        renderMandibleSide(pose, consumer, 1.0F);

        // Front chin ridge and lower teeth.
        segment(pose, consumer, -0.47F, -0.71F, 0.83F, -0.09F, -0.75F, 1.16F, 0.085F, 0.038F, BONE);
        segment(pose, consumer, 0.47F, -0.71F, 0.83F, 0.09F, -0.75F, 1.16F, 0.085F, 0.038F, BONE);
        // The lower teeth are spaced 0.18 apart, from x = -0.54 to x = 0.54. Odd-index tips sit
        // 0.045 higher, at -0.305 against -0.35.
        for (int index = 0; index < 7; index++) {
            float x = -0.54F + index * 0.18F;
            float halfWidth = 0.058F;
            float tip = -0.35F + (index % 2) * 0.045F;
            SansRenderUtil.triangularPrism(pose, consumer, x - halfWidth, x + halfWidth, -0.65F, x, tip, 0.74F, 1.08F, HIGHLIGHT[0], HIGHLIGHT[1], HIGHLIGHT[2], 255);
        }
        // Popping here drops the hinge rotation, so no later drawing inherits the open jaw.
        pose.m_85849_();
    }

    private static void renderMandibleSide(PoseStack pose, VertexConsumer consumer, float side) {
        segment(pose, consumer, side * 0.75F, -0.39F, -0.30F, side * 0.88F, -0.65F, 0.25F, 0.115F, 0.095F, BONE);
        segment(pose, consumer, side * 0.88F, -0.65F, 0.25F, side * 0.67F, -0.78F, 0.82F, 0.098F, 0.072F, BONE);
        segment(pose, consumer, side * 0.67F, -0.78F, 0.82F, side * 0.29F, -0.78F, 1.16F, 0.075F, 0.038F, HIGHLIGHT);
        segment(pose, consumer, side * 0.78F, -0.56F, 0.08F, side * 0.55F, -0.63F, 0.73F, 0.040F, 0.022F, SHADE);
        segment(pose, consumer, side * 0.80F, -0.47F, -0.21F, side * 1.18F, -0.63F, -0.48F, 0.080F, 0.018F, SHADE);
        segment(pose, consumer, side * 0.85F, -0.61F, 0.10F, side * 1.14F, -0.83F, 0.18F, 0.060F, 0.015F, BONE);
    }

    private static void renderMouthEnergy(PoseStack pose, VertexConsumer glow,
            GasterBlasterEntity entity, float age, float partialTick) {
        float jaw = entity.jawProgress(partialTick);
        // The charge is skipped while the jaw is practically closed, at progress of 0.02 or less.
        if (jaw > 0.02F) {
            // The size grows with the jaw opening plus a small wobble. At jaw 1 it centres on 0.28
            // and varies by ±0.025 when m_14031_ stays within -1 to 1.
            float chargePulse = 0.16F + jaw * 0.12F + Mth.m_14031_(age * 0.8F) * 0.025F;
            SansRenderUtil.octahedron(pose, glow, 0.0F, -0.38F, 0.93F, chargePulse, chargePulse, chargePulse * 1.15F, 80, 220, 255, 220);
            // A white core about half the size sits 0.01 further forward. It is drawn after the
            // outer glow into the same translucent buffer.
            SansRenderUtil.octahedron(pose, glow, 0.0F, -0.38F, 0.94F, chargePulse * 0.48F, chargePulse * 0.48F, chargePulse * 0.56F, 255, 255, 255, 255);
        }

        // The charge above can show without firing, but beams are drawn only while firing.
        if (!entity.firing()) return;
        float pulse = 1.0F + Mth.m_14031_(age * 1.3F) * 0.10F;
        // This sets a minimum beam length of 1.1. A shorter or zero beamLength still yields a beam
        // that reaches just past the mouth, which starts near z = 0.96.
        float beamEnd = Math.max(1.1F, entity.beamLength());
        // There are three nested beams, ordered from wide and faint to thin and bright: base radii
        // 0.76, 0.52 and 0.27, alpha 70, 235 and 255. Each starts and ends 0.02 further out than
        // the previous one, and all three share one pulse factor.
        SansRenderUtil.beam(pose, glow, 0.96F, beamEnd, 0.76F * pulse, 12, 35, 175, 255, 70);
        SansRenderUtil.beam(pose, glow, 0.98F, beamEnd + 0.02F, 0.52F * pulse, 12, 210, 247, 255, 235);
        SansRenderUtil.beam(pose, glow, 1.00F, beamEnd + 0.04F, 0.27F * pulse, 10, 255, 255, 255, 255);
    }

    private static void segment(PoseStack pose, VertexConsumer consumer, float startX, float startY, float startZ,
            float endX, float endY, float endZ, float startThickness, float endThickness, int[] color) {
        float deltaX = endX - startX;
        float deltaY = endY - startY;
        float deltaZ = endZ - startZ;
        float length = Mth.m_14116_(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        // A near-zero length would divide by zero when normalising the direction below, so such a
        // segment is drawn as nothing.
        if (length < 0.0001F) return;

        pose.m_85836_();
        pose.m_252880_(startX, startY, startZ);
        // The rotation carries local +Y onto the unit direction. frustumY then only has to build a
        // frustum along Y from 0 to length.
        Quaternionf rotation = new Quaternionf().rotationTo(0.0F, 1.0F, 0.0F, deltaX / length, deltaY / length, deltaZ / length);
        pose.m_252781_(rotation);
        SansRenderUtil.frustumY(pose, consumer, 0.0F, length, startThickness, startThickness, endThickness, endThickness, color[0], color[1], color[2], 255);
        pose.m_85849_();
    }

    /**
     * The rotations combine in call order, Z then Y then X, so a vertex is turned about X first,
     * then Y, then Z, before being moved to the centre.
     */
    private static void rotatedBox(PoseStack pose, VertexConsumer consumer, float centerX, float centerY, float centerZ,
            float halfX, float halfY, float halfZ, float rotationX, float rotationY, float rotationZ, int[] color) {
        pose.m_85836_();
        pose.m_252880_(centerX, centerY, centerZ);
        pose.m_252781_(Axis.f_252403_.m_252977_(rotationZ));
        pose.m_252781_(Axis.f_252436_.m_252977_(rotationY));
        pose.m_252781_(Axis.f_252529_.m_252977_(rotationX));
        SansRenderUtil.box(pose, consumer, -halfX, -halfY, -halfZ, halfX, halfY, halfZ, color[0], color[1], color[2], 255);
        pose.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(GasterBlasterEntity entity) {
        return TEXTURE;
    }
}
