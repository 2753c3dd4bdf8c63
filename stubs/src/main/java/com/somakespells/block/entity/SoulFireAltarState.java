// Stand-in for somakespells' SoulFireAltarState: the ritual mode an altar holds.
package com.somakespells.block.entity;

import com.somakespells.ritual.RitualElementalMode;

public interface SoulFireAltarState {
    RitualElementalMode somake$getRitualMode();
}
