// Stand-in for Minecraft's player: a name and a UUID.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Player {
    private final UUID uuid = UUID.randomUUID();
    private final Component name;

    public Player(String name) { this.name = Component.m_237113_(name); }

    // getUUID
    public UUID m_20148_() { return uuid; }

    // getName
    public Component m_7755_() { return name; }
}
