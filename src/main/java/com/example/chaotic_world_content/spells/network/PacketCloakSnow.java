/*
 * Tells a client to run ClientCloakSnow.spawn for one entity id, carried as a single int written
 * with m_130130_ and read back with m_130242_.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientCloakSnow;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketCloakSnow(int entityId) {
    public static void encode(PacketCloakSnow message, FriendlyByteBuf buffer) { buffer.m_130130_(message.entityId); }
    public static PacketCloakSnow decode(FriendlyByteBuf buffer) { return new PacketCloakSnow(buffer.m_130242_()); }
    public static void handle(PacketCloakSnow message, Supplier<NetworkEvent.Context> context) {
        // Queued onto the main thread. DistExecutor runs the spawn only on the physical client, so
        // on a dedicated server the packet is consumed and does nothing.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientCloakSnow.spawn(message.entityId)));
        context.get().setPacketHandled(true);
    }
}
