/*
 * Carries one of three inputs from the arena caster's client to the server. There the handler
 * looks up that player's session and scrolls or casts.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.arena.ArenaManager;
import com.example.chaotic_world_content.spells.arena.ArenaSession;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * The arena caster's spell choice and cast, sent from ClientArenaHandler.
 */
public record PacketArenaInput(Action action) {
    public enum Action { SCROLL_UP, SCROLL_DOWN, CAST }

    /**
     * The action is written by its enum ordinal, so client and server need the same constant
     * order.
     */
    public static void encode(PacketArenaInput message, FriendlyByteBuf buffer) { buffer.m_130068_(message.action); }
    public static PacketArenaInput decode(FriendlyByteBuf buffer) { return new PacketArenaInput(buffer.m_130066_(Action.class)); }

    /**
     * Only the session's caster steers it; input from anyone else is ignored.
     */
    public static void handle(PacketArenaInput message, Supplier<NetworkEvent.Context> context) {
        // Read before the work is queued; it is null when the packet did not come from a player.
        ServerPlayer sender = context.get().getSender();
        context.get().enqueueWork(() -> {
            ArenaSession session = sender == null ? null : ArenaManager.getInstance().getSession(sender);
            if (session == null || !session.getCaster().m_20148_().equals(sender.m_20148_())) return;
            switch (message.action) {
                // Up moves the selection by -1 and down by +1.
                case SCROLL_UP -> session.scroll(-1);
                case SCROLL_DOWN -> session.scroll(1);
                case CAST -> session.tryCast();
            }
        });
        context.get().setPacketHandled(true);
    }
}
