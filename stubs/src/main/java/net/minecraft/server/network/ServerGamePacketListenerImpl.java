// Stand-in for Minecraft 1.20.1's server-side connection of a player: records every packet and mod
// message sent to the player; the integrated client's player also gets them handled on the client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public final ServerPlayer f_9743_;
    /** Vanilla packets and mod messages, in the order they were sent. */
    public final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.f_9743_ = player;
    }

    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        server.deliverToClient(f_9743_, packet);
    }

    public <T> List<T> sent(Class<T> type) { return sent.stream().filter(type::isInstance).map(type::cast).toList(); }
}
