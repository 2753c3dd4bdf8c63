// Stand-in for Iron's Spellbooks' GuidingBoltManager: tracked projectiles, dropped by index each
// server tick once they are gone.
package io.redspace.ironsspellbooks.effect.guiding_bolt;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class GuidingBoltManager {
    public static final List<Entity> TRACKED = new ArrayList<>();

    private GuidingBoltManager() {}

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        for (int i = TRACKED.size() - 1; i >= 0; i--) {
            if (TRACKED.get(i).m_213877_()) TRACKED.remove(i);
        }
    }
}
