// Stand-in for Minecraft 1.20.1's LocalPlayer: the client's own player, with its movement input.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level, UUID id, String name) { super(level, id, name); }
}
