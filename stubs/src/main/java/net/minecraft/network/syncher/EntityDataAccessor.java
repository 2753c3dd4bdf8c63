// Stand-in for Minecraft 1.20.1's EntityDataAccessor: a synced data slot's id and serializer.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
