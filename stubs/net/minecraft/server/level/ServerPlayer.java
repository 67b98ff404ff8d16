// Stand-in for Minecraft's server-side player; in-process it knows its client.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final Minecraft client;

    public ServerPlayer(String name, Minecraft client) {
        super(name);
        this.client = client;
    }
}
