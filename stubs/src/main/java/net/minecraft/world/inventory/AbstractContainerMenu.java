// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: counts the change broadcasts it is asked for.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public void m_38946_() { }
}
