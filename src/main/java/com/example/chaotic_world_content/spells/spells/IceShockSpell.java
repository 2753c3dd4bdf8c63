/*
 * Ice Shock is the ice-school shock spell, with the paralysis tooltip and the ice enable switch.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

public class IceShockSpell extends AbstractShockSpell {
    public IceShockSpell() {
        super("ice_shock", SchoolRegistry.ICE_RESOURCE, false);
    }
}
