// Stand-in for Minecraft 1.20.1's ClientboundAddEntityPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/**
 * Only id and UUID; Minecraft's also sends type and position.
 */
public record ClientboundAddEntityPacket(int id, java.util.UUID uuid) implements Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity entity) { this(entity.m_19879_(), entity.m_20148_()); }
}
