// Stand-in for Iron's Spellbooks' DefaultConfig: a spell's default server config.
package io.redspace.ironsspellbooks.api.config;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import net.minecraft.resources.ResourceLocation;

public class DefaultConfig {
    public ResourceLocation schoolResource;
    public double cooldownInSeconds;
    public boolean deprecated;
    public boolean allowCrafting = true;

    /**
     * This setter and setMaxLevel drop their argument; Iron's Spellbooks stores both.
     */
    public DefaultConfig setMinRarity(SpellRarity rarity) { return this; }
    public DefaultConfig setSchoolResource(ResourceLocation school) { schoolResource = school; return this; }
    public DefaultConfig setMaxLevel(int level) { return this; }
    public DefaultConfig setCooldownSeconds(double seconds) { cooldownInSeconds = seconds; return this; }
    public DefaultConfig setDeprecated(boolean deprecated) { this.deprecated = deprecated; return this; }
    public DefaultConfig setAllowCrafting(boolean allow) { allowCrafting = allow; return this; }
    public DefaultConfig build() { return this; }
}
