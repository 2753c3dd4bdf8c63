// Stand-in for Minecraft 1.20.1's PathNavigation: records where the mob was sent, walks nowhere.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public class PathNavigation {
    private Entity target;

    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        return true;
    }

    public void m_26573_() { target = null; }

    public Entity target() { return target; }
}
