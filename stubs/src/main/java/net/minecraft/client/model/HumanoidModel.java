// Stand-in for Minecraft 1.20.1's HumanoidModel: six boxes, head, body, two arms and two legs.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Matrix4f;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** Each part as minX, minY, minZ, maxX, maxY, maxZ in pixels. */
    protected static final float[][] PARTS = {
            {-4, -8, -4, 4, 0, 4}, {-4, 0, -2, 4, 12, 2}, {-8, 0, -2, -4, 12, 2}, {4, 0, -2, 8, 12, 2}, {-4, 12, -2, 0, 24, 2}, {0, 12, -2, 4, 24, 2}};

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        for (float[] part : PARTS) renderBox(pose, buffer, part, light, overlay, r, g, b, a);
    }

    protected static void renderBox(PoseStack pose, VertexConsumer buffer, float[] box, int light, int overlay, float r, float g, float b, float a) {
        Matrix4f m = pose.m_85850_().m_252922_();
        float s = 1 / 16.0F;
        float[] lo = {box[0] * s, box[1] * s, box[2] * s}, hi = {box[3] * s, box[4] * s, box[5] * s};
        int[][] faces = {{0, 2, 6, 4}, {1, 5, 7, 3}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 1, 3, 2}, {4, 6, 7, 5}};
        for (int[] face : faces) {
            for (int corner : face) {
                buffer.m_252986_(m, (corner & 1) == 0 ? lo[0] : hi[0], (corner & 2) == 0 ? lo[1] : hi[1], (corner & 4) == 0 ? lo[2] : hi[2]);
                // Every vertex gets texture coordinates 0, 0 and an upward normal in this stub,
                // while Minecraft's model parts give each face its own texture coordinates and
                // normal.
                buffer.m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)).m_7421_(0, 0).m_86008_(overlay).m_85969_(light).m_5601_(0, 1, 0);
                buffer.m_5752_();
            }
        }
    }
}
