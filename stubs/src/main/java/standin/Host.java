// The host's own entry point: loads the mods on the class path as Forge does and runs the stand-in
// server and integrated client around them.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    /** Names the optional mods installed beside the host's own, comma-separated. */
    public static final String INSTALLED_MODS = "standin.mods";
    private static final List<String> HOST_MODS = List.of("minecraft", "forge", "irons_spellbooks", "curios", "geckolib");
    private static final Map<String, String> STANDIN_MOD_CLASSES = Map.of(
            "irons_spellbooks", "io.redspace.ironsspellbooks.IronsSpellbooks",
            "roaring", "net.mcreator.roaring.RoaringMod",
            "cataclysm", "com.github.L_Ender.cataclysm.Cataclysm");
    private static Host current;

    public final MinecraftServer server;
    public final Minecraft client;
    private final Map<String, EventBus> modBuses = new LinkedHashMap<>();
    private final Map<String, Object> modInstances = new LinkedHashMap<>();
    private final List<Class<?>> subscribers = new ArrayList<>();
    private final Map<ServerLevel, ClientLevel> clientLevels = new LinkedHashMap<>();
    private ServerPlayer localPlayer;

    private Host(Path gameDir) throws Exception {
        current = this;
        // Always a physical client here, so subscribers marked only for the dedicated server are
        // never registered.
        FMLEnvironment.dist = net.minecraftforge.api.distmarker.Dist.CLIENT;
        FMLPaths.setGameDir(gameDir);
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        bootstrapVanilla();

        Map<String, URL> modFiles = readModsToml();
        List<String> installed = new ArrayList<>(HOST_MODS);
        for (String id : System.getProperty(INSTALLED_MODS, "").split(",")) if (!id.isBlank()) installed.add(id.trim());
        installed.addAll(modFiles.keySet());
        ModList.get().add(installed);

        // Forge finds every mod class by its @Mod annotation and constructs mods in dependency
        // order; the ids in STANDIN_MOD_CLASSES are instead constructed by class name, ahead of
        // the mods.toml files' mods, in the order installed lists them.
        for (String id : installed) {
            if (STANDIN_MOD_CLASSES.containsKey(id)) construct(id, Class.forName(STANDIN_MOD_CLASSES.get(id)));
        }
        for (Map.Entry<String, URL> file : modFiles.entrySet()) loadModFile(file.getKey(), file.getValue());

        for (ForgeRegistry<?> registry : List.copyOf(ForgeRegistry.ALL.values())) postToMods(new RegisterEvent(registry));
        postToMods(new EntityAttributeCreationEvent());
        postToMods(new EntityAttributeModificationEvent());
        // Each mod bus gets the setup event in turn on this thread, and queued work runs inline;
        // Forge dispatches setup to mods in parallel and runs queued work afterwards on the main
        // thread.
        postToMods(new FMLCommonSetupEvent());

        server = new MinecraftServer();
        client = new Minecraft();
        for (ParticleType<?> type : ForgeRegistries.PARTICLE_TYPES) {
            if (type instanceof net.minecraft.core.particles.SimpleParticleType) registerVanillaProvider(type);
        }
        registerVanillaProvider(ParticleTypes.f_123811_);
        postToMods(new RegisterParticleProvidersEvent(client.f_91061_));
        postToMods(new EntityRenderersEvent.RegisterRenderers(client.renderers()));
        postToMods(new FMLClientSetupEvent());
        server.setClientLink(new MinecraftServer.ClientLink() {
            public boolean isLocal(ServerPlayer player) { return localPlayer != null && player.m_20148_().equals(localPlayer.m_20148_()); }
            public void handle(Packet<?> packet) { client.handle(packet); }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void registerVanillaProvider(ParticleType<?> type) {
        client.f_91061_.register((ParticleType) type, (net.minecraft.client.particle.ParticleProvider) (options, level, x, y, z, xd, yd, zd) -> new VanillaParticle(level, (net.minecraft.core.particles.ParticleOptions) options, x, y, z, xd, yd, zd));
    }

    /** Boots the host with the mods on the class path, its game folder under the given path. */
    public static Host boot(Path gameDir) {
        try {
            return new Host(gameDir);
        } catch (Exception e) {
            throw new IllegalStateException("The host failed to load", e);
        }
    }

    public static Host boot() {
        try {
            return boot(Files.createTempDirectory("standin-game"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Host current() { return current; }
    public static MinecraftServer server() { return current.server; }
    public static ServerPlayer localServerPlayer() { return current.localPlayer; }

    // Loading

    private static void bootstrapVanilla() {
        // Reading a field of each vanilla content class registers that class's entries; Iron's
        // school and spell registries come after the vanilla ones, so they register after them.
        List.of(Blocks.f_50016_, EntityType.f_20532_, MobEffects.f_19597_, Attributes.f_22276_, ParticleTypes.f_123745_, SoundEvents.f_11711_,
                SchoolRegistry.SCHOOLS, SpellRegistry.SPELLS);
        for (Block block : ForgeRegistries.BLOCKS) {
            ForgeRegistries.ITEMS.register(ForgeRegistries.BLOCKS.getKey(block), new BlockItem(block, new Item.Properties()));
        }
        ForgeRegistries.ITEMS.register(new ResourceLocation("rotten_flesh"), new Item(new Item.Properties()));
        ForgeRegistries.ITEMS.register(new ResourceLocation("stick"), new Item(new Item.Properties()));
        ForgeRegistries.ITEMS.register(new ResourceLocation("iron_axe"), new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
        ForgeRegistries.ITEMS.register(new ResourceLocation("diamond_sword"), new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
        ForgeRegistries.ITEMS.register(new ResourceLocation("diamond_pickaxe"), new Item(new Item.Properties().m_41487_(1)));
        DefaultAttributes.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        DefaultAttributes.put(EntityType.f_20501_, Zombie.m_34328_().m_22265_());
        DefaultAttributes.put(EntityType.f_20510_, Pig.m_29503_().m_22265_());
        DefaultAttributes.put(EntityType.f_20565_, EnderDragon.m_31167_().m_22265_());
        DefaultAttributes.put(EntityType.f_20496_, WitherBoss.m_31501_().m_22265_());
    }

    /** Each META-INF/mods.toml on the class path: its mod ids, with the root its classes sit under. */
    private static Map<String, URL> readModsToml() throws Exception {
        Map<String, URL> mods = new LinkedHashMap<>();
        for (URL url : Collections.list(Host.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Config toml;
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = new TomlParser().parse(r);
            }
            String s = url.toString();
            URL root = new URL(s.substring(0, s.length() - "META-INF/mods.toml".length()));
            List<Config> entries = toml.get("mods");
            for (Config mod : entries) mods.put(mod.get("modId"), root);
        }
        return mods;
    }

    private void construct(String modId, Class<?> modClass) throws Exception {
        EventBus bus = new EventBus();
        modBuses.put(modId, bus);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
        try {
            modInstances.put(modId, modClass.getConstructor().newInstance());
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
    }

    /** Forge's rules: the @Mod class naming this id is built; subscribers naming this id are registered, for this side, on the bus they name. */
    private void loadModFile(String modId, URL root) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        for (String path : ClassPathScan.list(root, "")) {
            if (!path.endsWith(".class") || path.endsWith("module-info.class") || path.startsWith("META-INF/")) continue;
            classes.add(Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false, Host.class.getClassLoader()));
        }
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class under " + root));
        construct(modId, modClass);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Forge counts a subscriber that names no modid as belonging to the mod whose file
            // holds it; here its empty modid never matches, so it is skipped.
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBuses.get(modId) : MinecraftForge.EVENT_BUS).register(c);
            subscribers.add(c);
        }
    }

    private void postToMods(Event event) { modBuses.values().forEach(bus -> bus.post(event)); }

    public EventBus modBus(String modId) { return modBuses.get(modId); }
    public Object mod(String modId) { return modInstances.get(modId); }
    public List<Class<?>> subscribers() { return List.copyOf(subscribers); }

    // Playing

    /** A player joins at the position; the first one to join is the integrated client's player. */
    public ServerPlayer addPlayer(String name, double x, double y, double z) {
        ServerPlayer player = server.m_6846_().join(name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), x, y, z);
        if (localPlayer == null || localPlayer.m_20148_().equals(player.m_20148_())) {
            localPlayer = player;
            ClientLevel level = clientLevel(player.m_284548_());
            LocalPlayer local = new LocalPlayer(level, player.m_20148_(), name);
            local.m_20234_(player.m_19879_());
            client.f_91074_ = local;
            client.setLevel(level);
            syncLocalPlayer();
        }
        return player;
    }

    /** The player leaves the server; their data waits for them to come back. */
    public void removePlayer(ServerPlayer player) { server.m_6846_().m_11286_(player); }

    /** A dead player respawns as a new instance. */
    public ServerPlayer respawn(ServerPlayer player) {
        ServerPlayer fresh = server.m_6846_().m_11236_(player, false);
        if (player == localPlayer) localPlayer = fresh;
        return fresh;
    }

    private ClientLevel clientLevel(ServerLevel level) { return clientLevels.computeIfAbsent(level, l -> new ClientLevel(client, l)); }

    private void syncLocalPlayer() {
        if (localPlayer == null || client.f_91074_ == null) return;
        ClientLevel level = clientLevel(localPlayer.m_284548_());
        if (client.f_91073_ != level) {
            client.setLevel(level);
            client.f_91074_.setLevel(level);
        }
        client.f_91074_.m_6034_(localPlayer.m_20185_(), localPlayer.m_20186_(), localPlayer.m_20189_());
    }

    public <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T entity = type.m_20615_(level);
        entity.m_7678_(x, y, z, 0, 0);
        level.m_7967_(entity);
        return entity;
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) { return spawn(type, server.m_129783_(), x, y, z); }

    /** One game tick: the server's, then the client's. */
    public void tick() {
        // Server and client tick in turn on one thread, whereas Minecraft runs its integrated
        // server on a thread of its own.
        server.tickServer();
        syncLocalPlayer();
        client.tick();
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

    /** The player casts a spell as from a spell book. */
    public boolean cast(ServerPlayer player, AbstractSpell spell, int level) {
        return spell.attemptInitiateCast(ItemStack.f_41583_, level, player.m_9236_(), player, CastSource.SPELLBOOK, true, "mainhand");
    }

    /** The player casts the first spell of the weapon in its main hand. */
    public boolean castFromHand(ServerPlayer player) {
        ItemStack stack = player.m_21205_();
        if (!ISpellContainer.isSpellContainer(stack) || ISpellContainer.get(stack).getActiveSpells().isEmpty()) return false;
        SpellSlot slot = ISpellContainer.get(stack).getActiveSpells().get(0);
        return slot.getSpell().attemptInitiateCast(stack, slot.getLevel(), player.m_9236_(), player, CastSource.SWORD, true, "mainhand");
    }

    /** The player right-clicks with the item in a hand; answers whether anything stopped the use. */
    public boolean useItem(ServerPlayer player, InteractionHand hand) { return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)); }

    /** The client presses the use key; unless a handler takes it, the use goes to the server. */
    public void pressUse() {
        if (client.useItemKey() && localPlayer != null) useItem(localPlayer, InteractionHand.MAIN_HAND);
    }
}
