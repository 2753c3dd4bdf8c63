// Stand-in for Forge's PlayerEvent and its Clone event.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;

    public PlayerEvent(Player player) { super(player); this.player = player; }

    @Override public Player getEntity() { return player; }

    public static class Clone extends PlayerEvent {
        private final Player original;

        public Clone(Player fresh, Player original) { super(fresh); this.original = original; }

        public Player getOriginal() { return original; }
    }
}
