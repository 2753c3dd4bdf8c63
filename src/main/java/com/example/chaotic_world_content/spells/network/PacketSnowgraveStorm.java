/*
 * Starts the client-side snowgrave storm by passing one tick count to ClientSnowgraveStorm.start.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientSnowgraveStorm;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketSnowgraveStorm(int ticks) {
    public static void encode(PacketSnowgraveStorm message, FriendlyByteBuf buffer) { buffer.m_130130_(message.ticks); }
    public static PacketSnowgraveStorm decode(FriendlyByteBuf buffer) { return new PacketSnowgraveStorm(buffer.m_130242_()); }
    public static void handle(PacketSnowgraveStorm message, Supplier<NetworkEvent.Context> context) {
        // Only the physical client runs start, and the double supplier keeps the client class from
        // being touched on a dedicated server. The call waits for the main thread rather than
        // running on the network thread.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSnowgraveStorm.start(message.ticks)));
        context.get().setPacketHandled(true);
    }
}
