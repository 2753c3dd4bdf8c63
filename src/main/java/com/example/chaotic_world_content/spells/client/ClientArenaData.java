/*
 * Holds, as static fields, the arena state last handed to update, which overwrites every field at
 * once; the arena HUD and input handlers read it.
 */
package com.example.chaotic_world_content.spells.client;

import java.util.HashMap;
import java.util.Map;

public class ClientArenaData {
    public static boolean active = false;
    public static boolean caster = false;
    public static boolean ultimateActive = false;
    public static int timeLeft = 0;
    public static int selectedSlot = 0;
    /**
     * Slot index to remaining cooldown in ticks. update replaces this map with the one passed in.
     */
    public static Map<Integer, Integer> cooldowns = new HashMap<>();

    public static void update(boolean isActive, boolean isCaster, boolean isUltimateActive, int time, int slot, Map<Integer, Integer> cds) {
        active = isActive;
        caster = isCaster;
        ultimateActive = isUltimateActive;
        timeLeft = time;
        selectedSlot = slot;
        cooldowns = cds;
    }
}
