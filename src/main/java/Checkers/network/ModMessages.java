/*
 * Sets up the mod's one SimpleChannel and the four messages that carry matchmaking and steps
 * between clients and the server. Each message is a record with a buffer constructor, an encode
 * method and a handler that defers its work through enqueueWork. PacketSyncMove and PacketLeave
 * travel both ways and tell the direction by the context's sender: a player means the server got
 * it from a client, null means a client got it. register has to run before sendToServer or
 * sendToPlayer.
 */
package Checkers.network;

import java.util.function.Supplier;

import Checkers.CheckersScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel INSTANCE;

    public static void register() {
        // Both sides must report the version string "1"; a peer whose string differs is refused.
        INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("checkers", "main"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
        // Ids follow registration order, so every side must register these messages in this same
        // order.
        int id = 0;
        INSTANCE.registerMessage(id++, PacketQueue.class, PacketQueue::encode, PacketQueue::new, PacketQueue::handle);
        INSTANCE.registerMessage(id++, PacketSyncMove.class, PacketSyncMove::encode, PacketSyncMove::new, PacketSyncMove::handle);
        INSTANCE.registerMessage(id++, PacketMatchStart.class, PacketMatchStart::encode, PacketMatchStart::new, PacketMatchStart::handle);
        INSTANCE.registerMessage(id++, PacketLeave.class, PacketLeave::encode, PacketLeave::new, PacketLeave::handle);
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    // Client -> server: put me in the queue
    public record PacketQueue() {
        /**
         * Carries no data; the buffer constructor and encode only satisfy the channel's codec.
         */
        PacketQueue(FriendlyByteBuf buf) { this(); }

        void encode(FriendlyByteBuf buf) {}

        void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> ServerMatchmaker.addPlayerToQueue(ctx.get().getSender()));
            ctx.get().setPacketHandled(true);
        }
    }

    // One step, client -> server, then relayed server -> opponent's client
    public record PacketSyncMove(int fx, int fy, int tx, int ty) {
        /**
         * Reads in the order encode writes: fx, fy, tx, ty.
         */
        PacketSyncMove(FriendlyByteBuf buf) { this(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt()); }

        void encode(FriendlyByteBuf buf) {
            buf.writeInt(fx); buf.writeInt(fy); buf.writeInt(tx); buf.writeInt(ty);
        }

        void handle(Supplier<NetworkEvent.Context> ctx) {
            // Taken before the task is queued; null when the packet arrived on a client.
            ServerPlayer sender = ctx.get().getSender();
            ctx.get().enqueueWork(() -> {
                // On the server the step goes to the matchmaker; on a client it is applied only if
                // f_91080_ is a CheckersScreen, otherwise dropped.
                if (sender != null) ServerMatchmaker.handlePlayerMove(sender, this);
                else if (Minecraft.m_91087_().f_91080_ instanceof CheckersScreen screen) screen.receiveOpponentMove(fx, fy, tx, ty);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // Server -> client: the match has started
    public record PacketMatchStart(boolean isWhite, String opponentName) {
        /**
         * A boolean, then a string, matching encode's order.
         */
        PacketMatchStart(FriendlyByteBuf buf) { this(buf.readBoolean(), buf.m_130277_()); }

        void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(isWhite);
            buf.m_130070_(opponentName);
        }

        void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // Ignored unless the client's f_91080_ is a CheckersScreen.
                if (Minecraft.m_91087_().f_91080_ instanceof CheckersScreen screen) screen.startRealMultiplayer(isWhite, opponentName);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // Client -> server: I left the search or the match; server -> client: the opponent left the match
    public record PacketLeave() {
        PacketLeave(FriendlyByteBuf buf) { this(); }

        void encode(FriendlyByteBuf buf) {}

        void handle(Supplier<NetworkEvent.Context> ctx) {
            ServerPlayer sender = ctx.get().getSender();
            ctx.get().enqueueWork(() -> {
                // On the server the sender leaves the queue or match; on a client the open
                // CheckersScreen learns its opponent left.
                if (sender != null) ServerMatchmaker.removePlayer(sender);
                else if (Minecraft.m_91087_().f_91080_ instanceof CheckersScreen screen) screen.opponentLeft();
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
