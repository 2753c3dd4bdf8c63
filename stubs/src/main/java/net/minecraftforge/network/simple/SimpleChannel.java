// Stand-in for Forge's SimpleChannel, in process: every message is encoded and decoded through a
// FriendlyByteBuf. A message to a player is recorded on that player's connection and, for the
// integrated client's player, handled on the client; sendToServer is handled on the server with the
// client's player as sender.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Registration<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> byType = new LinkedHashMap<>();
    /** Messages the client sent to the server, in order. */
    public final List<Object> sentToServer = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byType.values().stream().anyMatch(r -> r.id == id)) throw new IllegalArgumentException("Duplicate message id " + id + " on " + name);
        byType.put(type, new Registration<>(id, type, encoder, decoder, handler));
    }

    public List<Class<?>> messageTypes() { return List.copyOf(byType.keySet()); }

    @SuppressWarnings("unchecked")
    private <M> M roundTrip(M message, Registration<M> reg) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(reg.id);
        reg.encoder.accept(message, buf);
        if (buf.m_130242_() != reg.id) throw new IllegalStateException("Bad message id");
        M decoded = reg.decoder.apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Message " + reg.type.getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        return decoded;
    }

    @SuppressWarnings("unchecked")
    private <M> Registration<M> registration(M message) {
        Registration<M> reg = (Registration<M>) byType.get(message.getClass());
        if (reg == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        return reg;
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Registration<M> reg = registration(message);
        for (ServerPlayer player : target.players()) {
            // Each recipient's connection records a decoded copy; Forge writes the message to the
            // network.
            player.f_8906_.sent.add(roundTrip(message, reg));
            // Only the integrated client's player has the handler run, at once inside this call.
            if (player.f_8924_.isLocalPlayer(player)) {
                NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null);
                reg.handler.accept(roundTrip(message, reg), () -> context);
            }
        }
    }

    /**
     * Handled at once on this thread, with the local player's server entity as sender; Forge sends
     * it over the connection instead.
     */
    public <M> void sendToServer(M message) {
        Registration<M> reg = registration(message);
        M decoded = roundTrip(message, reg);
        sentToServer.add(decoded);
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, standin.Host.localServerPlayer());
        reg.handler.accept(decoded, () -> context);
    }
}
