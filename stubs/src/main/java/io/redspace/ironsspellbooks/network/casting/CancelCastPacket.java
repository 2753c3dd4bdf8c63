// Stand-in for Iron's Spellbooks' CancelCastPacket: ends a player's cast in progress as cancelled.
package io.redspace.ironsspellbooks.network.casting;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.server.level.ServerPlayer;

public final class CancelCastPacket {
    private CancelCastPacket() {}

    public static void cancelCast(ServerPlayer player, boolean triggerCooldown) {
        MagicData data = MagicData.getPlayerMagicData(player);
        if (!data.isCasting()) return;
        AbstractSpell spell = data.getCastingSpell();
        spell.onServerCastComplete(player.m_9236_(), data.getCastingSpellLevel(), player, data, true);
        data.resetCastingState();
        if (triggerCooldown) data.getPlayerCooldowns().addCooldown(spell, spell.getSpellCooldown());
    }
}
