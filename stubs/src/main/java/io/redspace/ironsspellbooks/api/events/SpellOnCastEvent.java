// Stand-in for Iron's Spellbooks' SpellOnCastEvent: posted as a player casts; its mana cost is charged.
package io.redspace.ironsspellbooks.api.events;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class SpellOnCastEvent extends PlayerEvent {
    private final int originalManaCost;
    private int manaCost;

    public SpellOnCastEvent(Player player, int manaCost) {
        super(player);
        this.originalManaCost = manaCost; this.manaCost = manaCost;
    }

    public int getOriginalManaCost() { return originalManaCost; }
    public int getManaCost() { return manaCost; }
    public void setManaCost(int manaCost) { this.manaCost = manaCost; }
}
