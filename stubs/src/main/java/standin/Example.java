// The host's own example: boots the host with the mod, adds a player and a zombie, has the player cast
// Fire Shock at the zombie, ticks, and prints what came of it.
package standin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

public final class Example {
    private Example() {}

    public static void main(String[] args) {
        Host host = Host.boot();
        ServerPlayer player = host.addPlayer("Dev", 0.5, 64, 0.5);
        Zombie zombie = host.spawn(EntityType.f_20501_, 0.5, 64, 8.5);
        zombie.m_21557_(true);
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, zombie.m_146892_());
        MagicData.getPlayerMagicData(player).setMana(1000);

        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation("bielgg_spells", "fire_shock"));
        System.out.println("Loaded mods: " + net.minecraftforge.fml.ModList.get().ids());
        System.out.println(player.getGameProfileName() + " casts " + spell.getSpellId() + " at a zombie with " + zombie.m_21223_() + " health");
        boolean started = host.cast(player, spell, 1);
        System.out.println("Cast started: " + started + ", mana left " + MagicData.getPlayerMagicData(player).getMana());
        host.tick(60);
        System.out.println("After 60 ticks the zombie has " + zombie.m_21223_() + " health" + (zombie.m_6084_() ? "" : " and is dead"));
        host.server.m_129783_().sounds.forEach(s -> System.out.println("  sound " + s.sound().m_11660_()));
    }
}
