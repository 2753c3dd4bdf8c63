// Stand-in for Minecraft 1.20.1's PathNavigation: records where the mob was sent, walks nowhere.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        return true;
    }

    public void m_26573_() { target = null; speed = 0; }


    public Entity target() { return target; }

    public double speed() { return speed; }
}
