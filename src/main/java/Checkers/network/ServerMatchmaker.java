package Checkers.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ServerMatchmaker {
    // The player who is currently waiting in line for an opponent
    private static ServerPlayer waitingPlayer = null;

    // The active matches. Key: Player UUID, Value: Their Opponent
    private static final Map<UUID, ServerPlayer> activeMatches = new HashMap<>();

    // Puts a player in the queue, or pairs them with the player already waiting
    public static void addPlayerToQueue(ServerPlayer player) {
        // If they are already waiting, they can't join again
        if (waitingPlayer == player) return;
        // A player who queues again leaves the match they were in
        removePlayer(player);

        // The queue holds at most one player, so the second caller is always paired with the
        // first.
        if (waitingPlayer == null) {
            // Nobody is waiting! They become host player
            waitingPlayer = player;
        } else {
            // Someone is already waiting! We have a match!
            ServerPlayer p1 = waitingPlayer;
            // The player who waited first gets true in PacketMatchStart and the newcomer gets
            // false.
            ServerPlayer p2 = player;

            // Clear the waiting room
            waitingPlayer = null;

            // Remember them as opponents
            activeMatches.put(p1.m_20148_(), p2);
            // Entries are stored in both directions so either player's moves reach the other, and
            // logout can drop both.
            activeMatches.put(p2.m_20148_(), p1);

            // Tell p1 the match started, with p2 as opponent
            ModMessages.sendToPlayer(new ModMessages.PacketMatchStart(true, p2.m_7755_().getString()), p1);

            // Tell p2 the match started, with p1 as opponent
            ModMessages.sendToPlayer(new ModMessages.PacketMatchStart(false, p1.m_7755_().getString()), p2);
        }
    }

    // Forwards a move sent by a player to their opponent
    public static void handlePlayerMove(ServerPlayer sender, ModMessages.PacketSyncMove movePacket) {
        // Look up who this player is playing against
        ServerPlayer opponent = activeMatches.get(sender.m_20148_());

        // Relay the move to their opponent
        if (opponent != null) ModMessages.sendToPlayer(movePacket, opponent);
    }

    // If a player disconnects, clean up the queue and match info
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) removePlayer(player);
    }

    // Takes a player out of the queue and out of their match, when they log out, leave or queue again
    public static void removePlayer(ServerPlayer player) {
        // Remove from waiting queue
        if (waitingPlayer == player) waitingPlayer = null;

        // Remove from active match if mid match
        ServerPlayer opponent = activeMatches.remove(player.m_20148_());
        // The opponent's entry goes too, so their later moves find no match and are dropped, and
        // they are told the match is over.
        if (opponent != null) {
            activeMatches.remove(opponent.m_20148_());
            ModMessages.sendToPlayer(new ModMessages.PacketLeave(), opponent);
        }
    }
}
