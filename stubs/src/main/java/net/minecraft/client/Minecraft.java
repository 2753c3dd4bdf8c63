// Stand-in for Minecraft 1.20.1's Minecraft: the integrated client. It holds the local player, its
// level, a window, font, options, sounds, resources, textures, particles and entity renderers; it
// ticks, takes input, draws the GUI and hears what the server sends its player.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    private final ResourceManager resourceManager = new ResourceManager();
    public final ParticleEngine f_91061_ = new ParticleEngine(resourceManager);
    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final Thread thread = Thread.currentThread();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private boolean paused;
    /** Movement keys the user holds: forward, left, jump, sneak. */
    public float forwardKey, leftKey;
    public boolean jumpKey, sneakKey;

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }
    public boolean m_91104_() { return paused; }
    public SoundManager m_91106_() { return soundManager; }
    public ResourceManager m_91098_() { return resourceManager; }
    public TextureManager m_91097_() { return textureManager; }
    public boolean m_18695_() { return Thread.currentThread() == thread; }

    public Map<EntityType<?>, EntityRenderer<?>> renderers() { return renderers; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> rendererFor(T entity) { return (EntityRenderer<T>) renderers.get(entity.m_6095_()); }

    public void setLevel(ClientLevel level) {
        f_91073_ = level;
        f_91061_.setLevel(level);
    }

    /** One client tick: the player's movement input is built, then particles tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null && !paused) {
            // Unlike Minecraft, where the player's own tick reads the keyboard into this input
            // before Forge posts MovementInputUpdateEvent, this stub copies the four key fields
            // straight in from its own tick.
            f_91074_.f_108618_.f_108567_ = forwardKey;
            f_91074_.f_108618_.f_108566_ = leftKey;
            f_91074_.f_108618_.f_108572_ = jumpKey;
            f_91074_.f_108618_.f_108573_ = sneakKey;
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.f_108618_));
        }
        if (!paused) f_91061_.m_107388_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws the in-game GUI into a recording GuiGraphics. */
    public GuiGraphics renderGui(float partialTick) {
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_());
        // Only RenderGuiEvent.Post is posted here, on a fresh graphics; Minecraft with Forge also
        // posts the Pre event and draws the hotbar and other vanilla overlays.
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, partialTick));
        return graphics;
    }

    /** The camera's yaw, pitch and roll for this frame. */
    public float[] computeCameraAngles(float partialTick) {
        // The player's current yaw and pitch are used and partialTick is ignored, while Minecraft
        // starts from the camera's angles interpolated between ticks.
        ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(f_91074_.m_146908_(), f_91074_.m_146909_(), 0);
        MinecraftForge.EVENT_BUS.post(event);
        return new float[]{event.getYaw(), event.getPitch(), event.getRoll()};
    }

    /** The fog colour and its far plane for this frame, from a clear-sky start. */
    public float[] computeFog(float partialTick, float red, float green, float blue, float farPlane) {
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(red, green, blue);
        MinecraftForge.EVENT_BUS.post(color);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(0.0F, farPlane);
        if (!MinecraftForge.EVENT_BUS.post(fog)) return new float[]{color.getRed(), color.getGreen(), color.getBlue(), 0.0F, farPlane};
        return new float[]{color.getRed(), color.getGreen(), color.getBlue(), fog.getNearPlaneDistance(), fog.getFarPlaneDistance()};
    }

    /** The mouse wheel; unless a handler takes it, it moves the hotbar selection. */
    public boolean scroll(double delta) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta))) return false;
        if (f_91074_ != null) f_91074_.m_150109_().f_35977_ = Math.floorMod(f_91074_.m_150109_().f_35977_ - (int) Math.signum(delta), 9);
        return true;
    }

    /** The use key; answers whether the use went on to the server. */
    public boolean useItemKey() { return !MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, true)); }

    /** What the server sent this client's player. */
    public void handle(Packet<?> packet) {
        if (packet instanceof ClientboundLevelParticlesPacket p && f_91073_ != null) {
            if (p.count() == 0) {
                f_91073_.m_7106_(p.particle(), p.x(), p.y(), p.z(), p.maxSpeed() * p.xDist(), p.maxSpeed() * p.yDist(), p.maxSpeed() * p.zDist());
            } else {
                java.util.Random r = new java.util.Random();
                for (int i = 0; i < p.count(); i++) {
                    f_91073_.m_7106_(p.particle(), p.x() + r.nextGaussian() * p.xDist(), p.y() + r.nextGaussian() * p.yDist(), p.z() + r.nextGaussian() * p.zDist(),
                            r.nextGaussian() * p.maxSpeed(), r.nextGaussian() * p.maxSpeed(), r.nextGaussian() * p.maxSpeed());
                }
            }
        } else if (packet instanceof ClientboundSoundPacket p) {
            // The sound here takes nothing of the packet's position or seed, while Minecraft plays
            // it at the position the packet carries.
            soundManager.m_120367_(new SimpleSoundInstance(p.sound().m_203334_().m_11660_(), p.source(), p.volume(), p.pitch()));
        }
    }
}
