package com.example.chaotic_world_content;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import standin.Host;

/**
 * Boots the stand-in host with the mod once per test class (each class runs in a JVM of its own).
 */
public abstract class GameTest {
    protected static Host host;

    /**
     * Boots with the named optional mods installed and the given lines in bielgg_spells.properties.
     */
    protected static void boot(String installedMods, String... configLines) {
        try {
            Path dir = Files.createTempDirectory("bielgg-test");
            if (configLines.length > 0) {
                Files.createDirectories(dir.resolve("config"));
                Files.write(dir.resolve("config/bielgg_spells.properties"), List.of(configLines));
            }
            System.setProperty(Host.INSTALLED_MODS, installedMods);
            host = Host.boot(dir);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static ServerLevel overworld() { return host.server.m_129783_(); }

    /** A player on the ground at x, z with plenty of mana. */
    protected static ServerPlayer player(String name, double x, double z) {
        ServerPlayer player = host.addPlayer(name, x, 64, z);
        MagicData.getPlayerMagicData(player).setMana(100000);
        return player;
    }

    protected static <T extends Entity> T spawn(EntityType<T> type, double x, double z) { return host.spawn(type, x, 64, z); }

    protected static void lookAt(LivingEntity who, Entity target) { who.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_()); }

    protected static AbstractSpell spell(String path) { return SpellRegistry.getSpell(new ResourceLocation("bielgg_spells", path)); }

    protected static void tick(int ticks) { host.tick(ticks); }

    protected static <T> List<T> sent(ServerPlayer player, Class<T> type) { return player.f_8906_.sent(type); }
}
