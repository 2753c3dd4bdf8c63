/*
 * While a timer set from outside runs, blocks this client's movement input and reports each
 * attempt to move as a struggle packet. set stores the duration, floored at zero. Each client tick
 * end counts down both the timer and the packet cooldown. Every movement-input update checks the
 * two axes and two flags, then clears them.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketShockStruggle;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientShockState {
    private static int ticks;
    private static int inputCooldown;

    private ClientShockState() {}

    public static void set(int duration) {
        ticks = Math.max(0, duration);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            if (ticks > 0) ticks--;
            if (inputCooldown > 0) inputCooldown--;
        }
    }

    @SubscribeEvent
    public static void movement(MovementInputUpdateEvent event) {
        if (ticks <= 0) return;
        boolean struggling = event.getInput().f_108566_ != 0.0F
                || event.getInput().f_108567_ != 0.0F
                || event.getInput().f_108572_
                || event.getInput().f_108573_;
        // The cooldown is set to 2 and counted down at each tick end, so holding a key sends a
        // packet about every second tick.
        if (struggling && inputCooldown == 0) {
            NetworkHandler.CHANNEL.sendToServer(new PacketShockStruggle());
            inputCooldown = 2;
        }
        // The input is cleared whether or not a packet went out, so the player stays put for the
        // whole timer.
        event.getInput().f_108566_ = 0.0F;
        event.getInput().f_108567_ = 0.0F;
        event.getInput().f_108572_ = false;
        event.getInput().f_108573_ = false;
    }
}
