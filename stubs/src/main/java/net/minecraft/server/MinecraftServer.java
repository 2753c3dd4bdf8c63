// Stand-in for Minecraft 1.20.1's MinecraftServer: three flat levels, the player list, the command
// dispatcher and the tick loop in Forge's event order.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.Commands;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    /** How the integrated client hears what the server sends to its player. */
    public interface ClientLink {
        boolean isLocal(ServerPlayer player);

        void handle(Packet<?> packet);
    }

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private long gameTime;
    private ClientLink clientLink;

    public MinecraftServer() {
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) levels.put(key, new ServerLevel(this, key));
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public Commands m_129892_() { return commands; }
    public PlayerList m_6846_() { return playerList; }
    public long gameTime() { return gameTime; }

    public void setClientLink(ClientLink link) { clientLink = link; }

    public boolean isLocalPlayer(ServerPlayer player) { return clientLink != null && clientLink.isLocal(player); }

    public void deliverToClient(ServerPlayer player, Packet<?> packet) {
        if (isLocalPlayer(player)) clientLink.handle(packet);
    }

    /** One tick: ServerTickEvent START, each level (its tick events around its entities), END, then time moves on. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tickEntities();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        gameTime++;
    }
}
