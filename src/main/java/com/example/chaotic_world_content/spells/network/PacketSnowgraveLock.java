/*
 * Sends a tick count and a focus entity id to ClientSnowgraveLock.set, queued onto the main thread
 * and skipped outside the physical client.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientSnowgraveLock;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketSnowgraveLock(int ticks, int focusEntityId) {
    public static void encode(PacketSnowgraveLock message, FriendlyByteBuf buffer) { buffer.m_130130_(message.ticks); buffer.m_130130_(message.focusEntityId); }
    /**
     * Java evaluates constructor arguments left to right, so the first read becomes ticks and the
     * second focusEntityId, matching the write order in encode. Reordering either side would
     * silently swap the two values.
     */
    public static PacketSnowgraveLock decode(FriendlyByteBuf buffer) { return new PacketSnowgraveLock(buffer.m_130242_(), buffer.m_130242_()); }
    public static void handle(PacketSnowgraveLock message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSnowgraveLock.set(message.ticks, message.focusEntityId)));
        context.get().setPacketHandled(true);
    }
}
