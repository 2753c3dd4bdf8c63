// Stand-in for Minecraft 1.20.1's SoundSource.
package net.minecraft.sounds;

public enum SoundSource { MASTER, HOSTILE, PLAYERS }
