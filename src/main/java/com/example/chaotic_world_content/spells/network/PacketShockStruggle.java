/*
 * An empty message whose arrival is the whole signal: encode writes nothing and decode builds a
 * fresh record. On the server, handle reads the sender, queues ShockRuntime.struggle on the main
 * thread and marks the packet handled.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.ShockRuntime;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by a frozen player's movement input; each one counts as a struggle on the server.
 */
public record PacketShockStruggle() {
    public static void encode(PacketShockStruggle message, FriendlyByteBuf buffer) { }
    public static PacketShockStruggle decode(FriendlyByteBuf buffer) { return new PacketShockStruggle(); }
    public static void handle(PacketShockStruggle message, Supplier<NetworkEvent.Context> context) {
        // The sender is read before the work is queued, and a null sender makes the queued work do
        // nothing.
        ServerPlayer sender = context.get().getSender();
        context.get().enqueueWork(() -> {
            if (sender != null) ShockRuntime.struggle(sender);
        });
        context.get().setPacketHandled(true);
    }
}
