/*
 * Hands a tick count to ClientShockState.set on the client. The count is the only field, written
 * with m_130130_ and read with m_130242_.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientShockState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketShockState(int ticks) {
    public static void encode(PacketShockState message, FriendlyByteBuf buffer) { buffer.m_130130_(message.ticks); }
    public static PacketShockState decode(FriendlyByteBuf buffer) { return new PacketShockState(buffer.m_130242_()); }
    public static void handle(PacketShockState message, Supplier<NetworkEvent.Context> context) {
        // The work is queued to the main thread and gated to the physical client, while the packet
        // is marked handled at once, before that work runs.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientShockState.set(message.ticks)));
        context.get().setPacketHandled(true);
    }
}
