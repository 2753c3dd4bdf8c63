package com.example.chaotic_world_content.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.minecraft.ResourceLocationException;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Switches read once, on first use, from config/bielgg_spells.properties in Forge's config folder.
 * A missing file is written with the defaults. Every switch defaults to true and every Sans damage
 * to 1.0; a value that does not parse keeps its default.
 */
public final class LightweightConfig {
    private static final String FILE = "bielgg_spells.properties";
    private static final String[] SANS_SPELLS = {"bone_volley", "bone_corridor", "blue_bone_barrage", "gravity_slam", "gaster_blaster", "bad_time"};
    private static Properties values;

    private LightweightConfig() {
    }

    public static boolean tiredEnabled() { return flag("tired.enabled"); }
    public static boolean rudeBusterEnabled() { return flag("rude_buster.enabled"); }
    public static boolean xSlashEnabled() { return flag("x_slash.enabled"); }
    public static boolean fireShockEnabled() { return flag("fire_shock.enabled"); }
    public static boolean iceShockEnabled() { return flag("ice_shock.enabled"); }
    public static boolean mirroringEnabled() { return flag("mirroring.enabled"); }
    public static boolean pacifyEnabled() { return flag("pacify.enabled"); }
    public static boolean snowgraveEnabled() { return flag("snowgrave.enabled"); }
    public static boolean unstableEnabled() { return flag("unstable.enabled"); }

    /**
     * Takes the spell's registry path, e.g. "bone_volley".
     */
    public static boolean sansSpellEnabled(String path) { return flag("sans." + path + ".enabled"); }

    /**
     * The damage one hit of the Sans spell deals, read under the spell's registry path.
     */
    public static float sansDamage(ResourceLocation spellId) {
        try {
            return Float.parseFloat(values().getProperty("sans." + spellId.m_135815_() + ".damage", "1.0").trim());
        } catch (NumberFormatException e) {
            return 1.0F;
        }
    }

    /**
     * Item ids that automatic loot never holds, from the comma-separated loot.forbidden_items list.
     */
    public static Set<ResourceLocation> forbiddenLootItems() { return ids("loot.forbidden_items"); }

    /**
     * Spell ids that automatic loot never holds, from the comma-separated loot.forbidden_spells list.
     */
    public static Set<ResourceLocation> forbiddenLootSpells() { return ids("loot.forbidden_spells"); }

    private static boolean flag(String key) {
        String raw = values().getProperty(key, "true").trim().toLowerCase(Locale.ROOT);
        return !raw.equals("false");
    }

    /**
     * Entries that are not valid ids are skipped.
     */
    private static Set<ResourceLocation> ids(String key) {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        for (String entry : values().getProperty(key, "").split(",")) {
            try {
                if (!entry.isBlank()) ids.add(new ResourceLocation(entry.trim()));
            } catch (ResourceLocationException ignored) {
            }
        }
        return ids;
    }

    private static Properties values() {
        if (values == null) values = load();
        return values;
    }

    private static Map<String, String> defaults() {
        Map<String, String> defaults = new LinkedHashMap<>();
        for (String key : new String[]{"tired", "rude_buster", "x_slash", "fire_shock", "ice_shock", "mirroring", "pacify", "snowgrave", "unstable"}) {
            defaults.put(key + ".enabled", "true");
        }
        for (String spell : SANS_SPELLS) {
            defaults.put("sans." + spell + ".enabled", "true");
            defaults.put("sans." + spell + ".damage", "1.0");
        }
        defaults.put("loot.forbidden_items", "");
        defaults.put("loot.forbidden_spells", "");
        return defaults;
    }

    /**
     * If the file cannot be read or written, the defaults are used.
     */
    private static Properties load() {
        Properties properties = new Properties();
        Path file = FMLPaths.CONFIGDIR.get().resolve(FILE);
        try {
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    properties.load(reader);
                }
            } else {
                Files.createDirectories(file.getParent());
                try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                    writer.write("# bielgg_spells switches: false turns a spell or feature off; a Sans damage of 0 or less turns its hits off.\n");
                    for (Map.Entry<String, String> entry : defaults().entrySet()) {
                        writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return properties;
    }
}
