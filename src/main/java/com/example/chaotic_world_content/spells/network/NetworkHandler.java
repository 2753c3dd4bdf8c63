/*
 * Sets up the mod's single Forge SimpleChannel and binds nine message classes to it, each with its
 * encode, decode and handle methods. Both sides build the channel from the same name and version.
 * register() must run on each side before any message is sent, because a message class with no id
 * cannot be encoded.
 */
package com.example.chaotic_world_content.spells.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    /**
     * Both acceptance predicates below compare against this exact string, so a peer reporting any
     * other version string fails the check on either side.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("bielgg_spells", "spells_channel"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * No direction is given per message, so any of them can be decoded on either side. The
     * client-only handlers guard themselves with DistExecutor.
     */
    public static void register() {
        // Ids follow call order, 0 through 8 for these nine messages. Client and server must
        // register the same list in the same order, so new messages belong at the end.
        int id = 0;
        CHANNEL.registerMessage(id++, PacketSyncArena.class, PacketSyncArena::encode, PacketSyncArena::decode, PacketSyncArena::handle);
        CHANNEL.registerMessage(id++, PacketArenaInput.class, PacketArenaInput::encode, PacketArenaInput::decode, PacketArenaInput::handle);
        CHANNEL.registerMessage(id++, PacketDeathSorrowsOverlay.class, PacketDeathSorrowsOverlay::encode, PacketDeathSorrowsOverlay::decode, PacketDeathSorrowsOverlay::handle);
        CHANNEL.registerMessage(id++, PacketSnowgraveLock.class, PacketSnowgraveLock::encode, PacketSnowgraveLock::decode, PacketSnowgraveLock::handle);
        CHANNEL.registerMessage(id++, PacketSnowgraveStorm.class, PacketSnowgraveStorm::encode, PacketSnowgraveStorm::decode, PacketSnowgraveStorm::handle);
        CHANNEL.registerMessage(id++, PacketShockState.class, PacketShockState::encode, PacketShockState::decode, PacketShockState::handle);
        CHANNEL.registerMessage(id++, PacketShockStruggle.class, PacketShockStruggle::encode, PacketShockStruggle::decode, PacketShockStruggle::handle);
        CHANNEL.registerMessage(id++, PacketCloakSnow.class, PacketCloakSnow::encode, PacketCloakSnow::decode, PacketCloakSnow::handle);
        CHANNEL.registerMessage(id++, PacketThornTorment.class, PacketThornTorment::encode, PacketThornTorment::decode, PacketThornTorment::handle);
    }
}
