/*
 * Client ice particle built by the single Provider. It drifts slowly upward and pulses in size
 * around a random base before fading out. The sprite set is applied once in the constructor and is
 * not stored, so the sprite never changes afterwards. Each tick recomputes size and f_107230_ from
 * the fraction life = (f_107224_ + 1) / f_107225_.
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

public class SnowgraveIceParticle extends TextureSheetParticle {
    private final float originalSize;

    protected SnowgraveIceParticle(ClientLevel level, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed,
                                   SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        // f_107225_ is 15 plus a random int from m_188503_(8).
        this.f_107225_ = 15 + this.f_107223_.m_188503_(8);
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        // Horizontal speed is cut to 4% of what the super constructor stored.
        this.f_107215_ *= 0.04D;
        // Vertical speed is rebuilt from the absolute value of ySpeed, so a downward spawn speed
        // still moves the particle up, and a zero ySpeed still rises at 0.015.
        this.f_107216_ = 0.015D + Math.abs(ySpeed) * 0.04D;
        this.f_107217_ *= 0.04D;
        // The base size is stored so that each tick scales from it rather than compounding the
        // previous tick's size.
        this.originalSize = 1.35F + this.f_107223_.m_188501_() * 1.15F;
        this.f_107663_ = this.originalSize;
        this.m_108339_(sprites);
    }

    @Override public int m_6355_(float partialTick) { return 0xF000F0; }
    @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // life grows toward 1 as f_107224_ approaches f_107225_; for example, f_107225_ 20 at
        // f_107224_ 9 gives 0.5.
        float life = (this.f_107224_ + 1.0F) / this.f_107225_;
        this.f_107663_ = this.originalSize * (0.85F + Mth.m_14031_(life * 3.1415927F) * 0.35F);
        // f_107230_ stays 1 until life passes about 0.643; at life 0.8 it is (1 − 0.8) × 2.8 =
        // 0.56.
        this.f_107230_ = Mth.m_14036_((1.0F - life) * 2.8F, 0.0F, 1.0F);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new SnowgraveIceParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
