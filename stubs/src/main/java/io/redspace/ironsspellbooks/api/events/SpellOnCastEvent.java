// Stand-in for Iron's Spellbooks' SpellOnCastEvent: posted as a player casts; its mana cost is charged.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class SpellOnCastEvent extends PlayerEvent {
    private final String spellId;
    private final int spellLevel;
    private final int originalManaCost;
    private final SchoolType schoolType;
    private int manaCost;

    public SpellOnCastEvent(Player player, String spellId, int spellLevel, int manaCost, SchoolType schoolType) {
        super(player);
        this.spellId = spellId; this.spellLevel = spellLevel; this.originalManaCost = manaCost; this.manaCost = manaCost;
        this.schoolType = schoolType;
    }

    public String getSpellId() { return spellId; }
    public int getOriginalManaCost() { return originalManaCost; }
    public int getManaCost() { return manaCost; }
    public void setManaCost(int manaCost) { this.manaCost = manaCost; }
    public SchoolType getSchoolType() { return schoolType; }
}
