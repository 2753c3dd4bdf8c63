package com.example.chaotic_world_content.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Closed shapes for the Sans renderers, emitted as full-bright quads through the pose's matrix.
 * Triangles are sent as quads whose last corner repeats the third.
 */
public final class SansRenderUtil {
    private static final int FULL_BRIGHT = 0xF000F0;

    private SansRenderUtil() {
    }

    public static void box(PoseStack pose, VertexConsumer out, float x0, float y0, float z0, float x1, float y1, float z1, int r, int g, int b, int a) {
        frustumZ(pose, out, x0, y0, x1, y1, z0, x0, y0, x1, y1, z1, r, g, b, a);
    }

    /**
     * A near rectangle (minX, minY, maxX, maxY) at nearZ joined to a far one at farZ.
     */
    public static void frustumZ(PoseStack pose, VertexConsumer out, float nMinX, float nMinY, float nMaxX, float nMaxY, float nearZ,
                                float fMinX, float fMinY, float fMaxX, float fMaxY, float farZ, int r, int g, int b, int a) {
        float[][] near = {{nMinX, nMinY, nearZ}, {nMaxX, nMinY, nearZ}, {nMaxX, nMaxY, nearZ}, {nMinX, nMaxY, nearZ}};
        float[][] far = {{fMinX, fMinY, farZ}, {fMaxX, fMinY, farZ}, {fMaxX, fMaxY, farZ}, {fMinX, fMaxY, farZ}};
        hull(pose, out, near, far, r, g, b, a);
    }

    /**
     * A rectangle of half sizes (x0, z0) at y0 joined to one of half sizes (x1, z1) at y1.
     */
    public static void frustumY(PoseStack pose, VertexConsumer out, float y0, float y1, float x0, float z0, float x1, float z1, int r, int g, int b, int a) {
        float[][] bottom = {{-x0, y0, -z0}, {-x0, y0, z0}, {x0, y0, z0}, {x0, y0, -z0}};
        float[][] top = {{-x1, y1, -z1}, {-x1, y1, z1}, {x1, y1, z1}, {x1, y1, -z1}};
        hull(pose, out, bottom, top, r, g, b, a);
    }

    /**
     * A triangle with its base from x0 to x1 at baseY and its tip at (tipX, tipY), extruded from z0 to z1.
     */
    public static void triangularPrism(PoseStack pose, VertexConsumer out, float x0, float x1, float baseY, float tipX, float tipY, float z0, float z1, int r, int g, int b, int a) {
        polygonPrism(pose, out, new float[][]{{x0, baseY}, {x1, baseY}, {tipX, tipY}}, z0, z1, r, g, b, a);
    }

    /**
     * An outline of (x, y) points extruded from z0 to z1; the caps are fans from the first point.
     */
    public static void polygonPrism(PoseStack pose, VertexConsumer out, float[][] outline, float z0, float z1, int r, int g, int b, int a) {
        float[][] front = new float[outline.length][];
        float[][] back = new float[outline.length][];
        for (int i = 0; i < outline.length; i++) {
            front[i] = new float[]{outline[i][0], outline[i][1], z0};
            back[i] = new float[]{outline[i][0], outline[i][1], z1};
        }
        hull(pose, out, front, back, r, g, b, a);
    }

    public static void octahedron(PoseStack pose, VertexConsumer out, float cx, float cy, float cz, float rx, float ry, float rz, int r, int g, int b, int a) {
        float[] top = {cx, cy + ry, cz}, bottom = {cx, cy - ry, cz};
        float[][] ring = {{cx + rx, cy, cz}, {cx, cy, cz + rz}, {cx - rx, cy, cz}, {cx, cy, cz - rz}};
        for (int i = 0; i < 4; i++) {
            float[] p = ring[i], q = ring[(i + 1) % 4];
            quad(pose, out, top, q, p, p, r, g, b, a);
            quad(pose, out, bottom, p, q, q, r, g, b, a);
        }
    }

    /**
     * A cylinder along z from z0 to z1 with the given radius and number of sides, its ends capped.
     */
    public static void beam(PoseStack pose, VertexConsumer out, float z0, float z1, float radius, int sides, int r, int g, int b, int a) {
        float[][] start = new float[sides][];
        float[][] end = new float[sides][];
        for (int i = 0; i < sides; i++) {
            double angle = Math.PI * 2.0 * i / sides;
            float x = (float) Math.cos(angle) * radius, y = (float) Math.sin(angle) * radius;
            start[i] = new float[]{x, y, z0};
            end[i] = new float[]{x, y, z1};
        }
        hull(pose, out, start, end, r, g, b, a);
    }

    /**
     * Two matching rings of corners joined side by side, each ring capped by a fan.
     */
    private static void hull(PoseStack pose, VertexConsumer out, float[][] first, float[][] second, int r, int g, int b, int a) {
        int n = first.length;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            quad(pose, out, first[i], first[j], second[j], second[i], r, g, b, a);
        }
        for (int i = 1; i + 1 < n; i++) {
            quad(pose, out, first[0], first[i + 1], first[i], first[i], r, g, b, a);
            quad(pose, out, second[0], second[i], second[i + 1], second[i + 1], r, g, b, a);
        }
    }

    private static void quad(PoseStack pose, VertexConsumer out, float[] p0, float[] p1, float[] p2, float[] p3, int r, int g, int b, int a) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normalMatrix = pose.m_85850_().m_252943_();
        Vector3f normal = new Vector3f(p1[0] - p0[0], p1[1] - p0[1], p1[2] - p0[2]).cross(p2[0] - p0[0], p2[1] - p0[1], p2[2] - p0[2]);
        normal.normalize();
        float[][] corners = {p0, p1, p2, p3};
        float[][] uv = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int i = 0; i < 4; i++) {
            out.m_252986_(matrix, corners[i][0], corners[i][1], corners[i][2])
                    .m_6122_(r, g, b, a)
                    .m_7421_(uv[i][0], uv[i][1])
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(FULL_BRIGHT)
                    .m_252939_(normalMatrix, normal.x(), normal.y(), normal.z());
            out.m_5752_();
        }
    }
}
