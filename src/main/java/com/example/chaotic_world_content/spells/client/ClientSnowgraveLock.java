/*
 * Freezes the local player and points the view at a chosen entity for a set number of client
 * ticks. set stores the duration, floored at zero, and the focus entity id. Each client tick end
 * aims yaw and pitch at that entity, applies them to the player, zeroes velocity and movement
 * input, then counts down. The input and camera handlers repeat the clearing and the angle
 * override while ticks is positive, so movement and view stay locked between ticks too.
 */
package com.example.chaotic_world_content.spells.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientSnowgraveLock {
    private static int ticks;
    private static int focusEntityId = -1;
    private static float yaw;
    private static float pitch;

    private ClientSnowgraveLock() {}

    public static void set(int duration, int entityId) {
        ticks = Math.max(0, duration);
        focusEntityId = entityId;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ticks <= 0) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) return;
        Entity focus = minecraft.f_91073_.m_6815_(focusEntityId);
        // If the entity cannot be found, the angles from the last successful aim are kept, which
        // start at 0.
        if (focus != null) {
            Vec3 direction = focus.m_146892_().m_82546_(minecraft.f_91074_.m_146892_());
            double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
            // Yaw is the horizontal direction angle minus 90: a target straight along +Z gives
            // atan2(1, 0) = 90, so yaw is 0, and one along +X gives -90. Pitch is the negated
            // elevation angle, so a target 1 up and 1 across gives -45.
            yaw = (float) (Math.toDegrees(Math.atan2(direction.f_82481_, direction.f_82479_)) - 90.0);
            pitch = (float) -Math.toDegrees(Math.atan2(direction.f_82480_, horizontal));
        }
        minecraft.f_91074_.m_146922_(yaw);
        minecraft.f_91074_.m_5616_(yaw);
        minecraft.f_91074_.m_146926_(pitch);
        minecraft.f_91074_.m_20256_(Vec3.f_82478_);
        minecraft.f_91074_.f_108618_.f_108567_ = 0.0F;
        minecraft.f_91074_.f_108618_.f_108566_ = 0.0F;
        minecraft.f_91074_.f_108618_.f_108572_ = false;
        minecraft.f_91074_.f_108618_.f_108573_ = false;
        // Counting down last means the tick that uses up the timer still applies the lock.
        ticks--;
    }

    @SubscribeEvent
    public static void input(MovementInputUpdateEvent event) {
        if (ticks <= 0) return;
        event.getInput().f_108567_ = 0.0F;
        event.getInput().f_108566_ = 0.0F;
        event.getInput().f_108572_ = false;
        event.getInput().f_108573_ = false;
    }

    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        if (ticks <= 0) return;
        event.setYaw(yaw);
        event.setPitch(pitch);
        event.setRoll(0.0F);
    }
}
