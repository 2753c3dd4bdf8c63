/*
 * Client particle with two variants chosen by a boolean. TrailProvider builds moving trail
 * particles and ImpactProvider builds stationary impact particles, each passing the SpriteSet it
 * was built with. The constructor fixes per-variant constants and the starting velocity. Each tick
 * reselects the sprite, and only trails shrink and fade.
 */
package com.example.chaotic_world_content.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class RudeBusterParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final boolean impact;

    protected RudeBusterParticle(ClientLevel level, double x, double y, double z,
                                 double xSpeed, double ySpeed, double zSpeed,
                                 SpriteSet sprites, boolean impact) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.impact = impact;

        // Impacts use f_107225_ = 8 and trails use 12; the trail fade in m_5989_ divides by this
        // value.
        this.f_107225_ = impact ? 8 : 12;
        // Impact size is a fixed 2.8. Trail size is 0.70 plus 0.35 times a random draw from
        // f_107223_.m_188501_, so trails vary in size.
        this.f_107663_ = impact ? 2.8F : 0.70F + this.f_107223_.m_188501_() * 0.35F;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;

        if (!impact) {
            this.f_107227_ = 0.92F;
            this.f_107228_ = 0.20F;
            this.f_107229_ = 1.0F;
            // Trails keep 12% of the spawn speed, so an xSpeed of 0.5 starts at 0.06. Impacts are
            // zeroed so they stay where they spawn.
            this.f_107215_ = xSpeed * 0.12D;
            this.f_107216_ = ySpeed * 0.12D;
            this.f_107217_ = zSpeed * 0.12D;
        } else {
            this.f_107215_ = 0.0D;
            this.f_107216_ = 0.0D;
            this.f_107217_ = 0.0D;
        }
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The sprite is reselected from sprites after the super update on every tick.
        this.m_108339_(this.sprites);
        if (!this.impact) {
            // Trail size decays geometrically, for example 1.0 → 0.91 → 0.828.
            this.f_107663_ *= 0.91F;
            // Linear fade floored at 0. With f_107225_ 12 and f_107224_ 6 this gives 1 − 6/12 =
            // 0.5.
            this.f_107230_ = Math.max(0.0F, 1.0F - (float) this.f_107224_ / (float) this.f_107225_);
        }
    }

    @Override public int m_6355_(float partialTick) { return 0xF000F0; }

    @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    public static class TrailProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public TrailProvider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new RudeBusterParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, false);
        }
    }

    public static class ImpactProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public ImpactProvider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new RudeBusterParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, true);
        }
    }
}
