// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: a change broadcast has no open screen to reach.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    public void m_38946_() { }
}
