// Stand-in for Minecraft's client: its open screen, its font and, in-process, its player on the server.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    // The client being ticked, drawn, clicked or sent to now
    public static Minecraft current;

    public Screen f_91080_; // screen
    public final Font f_91062_ = new Font(); // font
    public final ServerPlayer player;

    public Minecraft(String name) { player = new ServerPlayer(name, this); }

    // getInstance
    public static Minecraft m_91087_() { return current; }

    // setScreen, at the host's GUI size
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, 480, 300);
    }
}
