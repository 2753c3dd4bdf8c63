/*
 * Client slash particle with three modes fixed by its providers. TrailProvider uses 0,
 * EntityImpactProvider uses 1 and BlockImpactProvider uses 2. Mode 0 moves, has a random angle
 * over a full turn, shrinks and fades over five ticks. Modes 1 and 2 stay in place with a small
 * tilt, grow and fade over 3.5 ticks, differing only in f_107225_ and starting size. Each tick
 * reselects the sprite from the stored set.
 */
package com.example.chaotic_world_content.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class XSlashParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final int mode;

    protected XSlashParticle(ClientLevel level, double x, double y, double z,
                             double xSpeed, double ySpeed, double zSpeed,
                             SpriteSet sprites, int mode) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.mode = mode;
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        // f_107225_ is 7 only for mode 1; modes 0 and 2 both use 8.
        this.f_107225_ = mode == 0 ? 8 : mode == 1 ? 7 : 8;
        // Mode 0 size is 0.20 plus 0.10 times a random draw; modes 1 and 2 start at fixed sizes of
        // 0.62 and 0.88.
        this.f_107663_ = mode == 0 ? 0.20F + this.f_107223_.m_188501_() * 0.10F : mode == 1 ? 0.62F : 0.88F;

        if (mode == 0) {
            // Trails keep 18% of the spawn speed.
            this.f_107215_ = xSpeed * 0.18D;
            this.f_107216_ = ySpeed * 0.18D;
            this.f_107217_ = zSpeed * 0.18D;
            // The random angle spans a whole turn, and it is copied into f_107204_ so both fields
            // start with the same value.
            this.f_107231_ = this.f_107223_.m_188501_() * (float) Math.PI * 2.0F;
            this.f_107204_ = this.f_107231_;
        } else {
            this.f_107215_ = 0.0D;
            this.f_107216_ = 0.0D;
            this.f_107217_ = 0.0D;
            // Impacts get a small angle of 0.35 times a draw minus 0.175.
            this.f_107231_ = this.f_107223_.m_188501_() * 0.35F - 0.175F;
            this.f_107204_ = this.f_107231_;
        }

        this.f_107227_ = 1.0F;
        // Trails keep f_107228_ at 1.0 while impacts use 0.94; f_107227_ and f_107229_ are 1.0 in
        // every mode.
        this.f_107228_ = mode == 0 ? 1.0F : 0.94F;
        this.f_107229_ = 1.0F;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(this.sprites);
        // With mode 1, f_107225_ 7 and f_107224_ 5, this gives (7 − 5) / 3.5 ≈ 0.57, while earlier
        // ticks clamp to 1.
        this.f_107230_ = Mth.m_14036_((this.f_107225_ - this.f_107224_) / (mode == 0 ? 5.0F : 3.5F), 0.0F, 1.0F);
        if (mode == 0) {
            // Trails lose 14% per tick, for example 0.25 → 0.215 → about 0.185.
            this.f_107663_ *= 0.86F;
        } else {
            // Impacts grow 2.5% per tick, so 0.88 becomes about 0.90 after one tick.
            this.f_107663_ *= 1.025F;
        }
    }

    /**
     * Every mode returns the same constant and the same render type f_107431_, as the other
     * particles here do.
     */
    @Override public int m_6355_(float partialTick) { return 0xF000F0; }
    @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    public static class TrailProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public TrailProvider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new XSlashParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, 0);
        }
    }

    public static class EntityImpactProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public EntityImpactProvider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new XSlashParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, 1);
        }
    }

    public static class BlockImpactProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public BlockImpactProvider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new XSlashParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, 2);
        }
    }
}
