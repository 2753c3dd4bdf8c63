/*
 * Tells a client whether to show the Death Sorrows overlay by copying one boolean into
 * ClientDeathSorrowsData.active.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientDeathSorrowsData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketDeathSorrowsOverlay(boolean active) {
    public static void encode(PacketDeathSorrowsOverlay message, FriendlyByteBuf buffer) { buffer.writeBoolean(message.active); }
    public static PacketDeathSorrowsOverlay decode(FriendlyByteBuf buffer) { return new PacketDeathSorrowsOverlay(buffer.readBoolean()); }
    public static void handle(PacketDeathSorrowsOverlay message, Supplier<NetworkEvent.Context> context) {
        // DistExecutor keeps the client-data class from being touched on a server, and the write
        // happens on the main thread rather than the network thread.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientDeathSorrowsData.active = message.active));
        context.get().setPacketHandled(true);
    }
}
