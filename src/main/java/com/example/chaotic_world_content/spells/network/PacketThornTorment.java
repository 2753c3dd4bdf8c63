/*
 * Updates ClientThornRingTorment with an active flag and a message index, where -1 means the
 * packet carries only state and no message.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientThornRingTorment;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketThornTorment(boolean active, int messageIndex) {
    public static PacketThornTorment state(boolean active) { return new PacketThornTorment(active, -1); }
    /**
     * A message always implies active is true.
     */
    public static PacketThornTorment message(int messageIndex) { return new PacketThornTorment(true, messageIndex); }

    public static void encode(PacketThornTorment message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.active);
        // The index is shifted by one on the wire so that -1 goes out as 0. state(false) sends
        // false, 0 and decodes back to (false, -1), while message(3) sends true, 4 and decodes to
        // (true, 3).
        buffer.m_130130_(message.messageIndex + 1);
    }

    public static PacketThornTorment decode(FriendlyByteBuf buffer) {
        return new PacketThornTorment(buffer.readBoolean(), buffer.m_130242_() - 1);
    }

    public static void handle(PacketThornTorment message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientThornRingTorment.update(message.active, message.messageIndex)));
        context.get().setPacketHandled(true);
    }
}
