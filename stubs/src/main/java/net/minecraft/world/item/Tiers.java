// Stand-in for Minecraft 1.20.1's Tiers: their attack damage bonuses.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    IRON(2), DIAMOND(3);

    private final float damage;

    Tiers(float damage) { this.damage = damage; }

    @Override public float m_6631_() { return damage; }
}
