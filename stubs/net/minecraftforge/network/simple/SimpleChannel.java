// Stand-in for Forge's channel, in-process: each message is encoded when sent and decoded when it arrives.
package net.minecraftforge.network.simple;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    // Messages on their way; the host delivers them on each tick
    private static final Queue<Runnable> inFlight = new ArrayDeque<>();

    public static void deliverAll() {
        for (Runnable delivery; (delivery = inFlight.poll()) != null; ) delivery.run();
    }

    // Runs on the server with the current client's player as sender
    public <M> void sendToServer(M message) { post(message, Minecraft.m_91087_().player, null); }

    // Runs on the target player's client
    public <M> void send(PacketDistributor.PacketTarget target, M message) { post(message, null, target.player().client); }

    // Encoded now, decoded and handled on arrival
    @SuppressWarnings("unchecked")
    private <M> void post(M message, ServerPlayer sender, Minecraft client) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encoder().accept(message, buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        inFlight.add(() -> {
            Minecraft previous = Minecraft.current;
            if (client != null) Minecraft.current = client;
            try {
                m.handler().accept(m.decoder().apply(buf), () -> context);
            } finally {
                Minecraft.current = previous;
            }
        });
    }
}
