/*
 * Checks that a set of mods is present through Forge's ModList; an empty argument list counts as
 * loaded and returns true.
 */
package com.example.chaotic_world_content.compat;

import net.minecraftforge.fml.ModList;

public final class OptionalSpellDependencies {
    private OptionalSpellDependencies() {
    }

    /**
     * True only when every listed mod is loaded.
     */
    public static boolean areLoaded(String... modIds) {
        for (String modId : modIds) {
            if (!ModList.get().isLoaded(modId)) return false;
        }
        return true;
    }
}
