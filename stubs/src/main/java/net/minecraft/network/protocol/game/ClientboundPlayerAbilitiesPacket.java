// Stand-in for Minecraft 1.20.1's ClientboundPlayerAbilitiesPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Abilities;

/**
 * Omits the flying and walking speeds Minecraft's packet carries.
 */
public record ClientboundPlayerAbilitiesPacket(boolean invulnerable, boolean flying, boolean mayfly, boolean instabuild) implements Packet<ClientGamePacketListener> {
    public ClientboundPlayerAbilitiesPacket(Abilities a) { this(a.f_35934_, a.f_35935_, a.f_35936_, a.f_35937_); }
}
