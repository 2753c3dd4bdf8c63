// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, where, and with what permission.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permission, boolean silent) {
    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(entity, position, this.level, level, silent); }
    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, position, level, permission, true); }
}
