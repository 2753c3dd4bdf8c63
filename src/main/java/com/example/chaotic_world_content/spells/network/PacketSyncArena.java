/*
 * Carries a snapshot of the arena state to ClientArenaData.update: three flags, the time left, the
 * selected slot and a cooldown map. encode and decode share one fixed layout, so a new field must
 * be written and read at the same position in both.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientArenaData;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncArena {

    private final boolean active;
    private final boolean caster;
    private final boolean ultimateActive;
    private final int timeLeft;
    private final int selectedSlot;
    /**
     * Holds the map the constructor received, not a copy, so changes made to it before encoding
     * are sent. It must be non-null, since encode calls size() on it.
     */
    private final Map<Integer, Integer> cooldowns;

    public PacketSyncArena(boolean active, boolean caster, boolean ultimateActive, int timeLeft, int selectedSlot, Map<Integer, Integer> cooldowns) {
        this.active = active;
        this.caster = caster;
        this.ultimateActive = ultimateActive;
        this.timeLeft = timeLeft;
        this.selectedSlot = selectedSlot;
        this.cooldowns = cooldowns;
    }

    public static void encode(PacketSyncArena msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.active);
        buf.writeBoolean(msg.caster);
        buf.writeBoolean(msg.ultimateActive);

        buf.writeInt(msg.timeLeft);
        buf.writeInt(msg.selectedSlot);

        // A length prefix, then one key/value int pair per entry. For {2=40, 5=0} the tail is 2,
        // then 2, 40, 5, 0, with pair order following the map's iteration.
        buf.writeInt(msg.cooldowns.size());
        msg.cooldowns.forEach((k, v) -> {
            buf.writeInt(k);
            buf.writeInt(v);
        });
    }

    public static PacketSyncArena decode(FriendlyByteBuf buf) {
        boolean active = buf.readBoolean();
        boolean caster = buf.readBoolean();
        boolean ultimateActive = buf.readBoolean();

        int timeLeft = buf.readInt();
        int selectedSlot = buf.readInt();

        // A size of zero or below skips the loop and yields an empty map. A repeated key keeps its
        // last value.
        int size = buf.readInt();
        Map<Integer, Integer> cds = new HashMap<>();

        for (int i = 0; i < size; i++) {
            cds.put(buf.readInt(), buf.readInt());
        }

        return new PacketSyncArena(active, caster, ultimateActive, timeLeft, selectedSlot, cds);
    }

    public static void handle(PacketSyncArena msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Unlike the other client packets, this calls ClientArenaData directly, with no
            // DistExecutor gate.
            ClientArenaData.update(
                    msg.active,
                    msg.caster,
                    msg.ultimateActive,
                    msg.timeLeft,
                    msg.selectedSlot,
                    msg.cooldowns
            );
        });

        ctx.get().setPacketHandled(true);
    }
}
