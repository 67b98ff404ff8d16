// Stand-in for the game and its loader: `Main NAME...` opens one window per player, each its own client,
// all on one in-process server. It does Forge's part: constructs the mod and calls its subscribers.
package net.minecraft.client.main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import Checkers.CheckersMod;
import Checkers.network.ServerMatchmaker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public class Main {
    static final int SCALE = 2;
    private static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();

    static {
        // All windows share this one mod, key mapping and channel, where Minecraft runs one game
        // per client.
        new CheckersMod();
        CheckersMod.ClientModEvents.onKeyRegister(KEYS);
    }

    public static void main(String[] args) {
        for (String name : args) SwingUtilities.invokeLater(() -> open(new Minecraft(name)));
    }

    // The network delivers, then a client tick and the screen's tick
    public static void tick(Minecraft mc) {
        SimpleChannel.deliverAll();
        Minecraft.current = mc;
        CheckersMod.ClientForgeEvents.onClientTick(new TickEvent.ClientTickEvent());
        if (mc.f_91080_ != null) mc.f_91080_.m_86600_();
    }

    // Key mappings get clicks only while no screen is open (AWT's letter key codes are GLFW's); Esc closes the screen
    public static void keyPressed(Minecraft mc, int key) {
        Minecraft.current = mc;
        if (mc.f_91080_ != null) {
            if (key == KeyEvent.VK_ESCAPE) mc.m_91152_(null);
            return;
        }
        for (KeyMapping mapping : KEYS.mappings) if (mapping.key == key) mapping.click();
        tick(mc);
    }

    public static void click(Minecraft mc, double x, double y) {
        Minecraft.current = mc;
        // Every mouse button arrives as 0 here, where Minecraft passes the button pressed.
        if (mc.f_91080_ != null) mc.f_91080_.m_6375_(x, y, 0);
    }

    public static void draw(Minecraft mc, Graphics2D g) {
        Minecraft.current = mc;
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(new GuiGraphics(g), 0, 0, 0);
    }

    public static void logOut(Minecraft mc) {
        ServerMatchmaker.onPlayerLogout(new PlayerEvent.PlayerLoggedOutEvent(mc.player));
    }

    private static void open(Minecraft mc) {
        JFrame frame = new JFrame(mc.player.m_7755_().getString());
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g;
                g2.scale(SCALE, SCALE);
                draw(mc, g2);
            }
        };
        panel.setPreferredSize(new Dimension(480 * SCALE, 300 * SCALE));
        panel.setBackground(java.awt.Color.DARK_GRAY);
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) { click(mc, e.getX() / (double) SCALE, e.getY() / (double) SCALE); }
        });
        panel.setFocusable(true);
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) { Main.keyPressed(mc, e.getKeyCode()); }
        });
        Timer timer = new Timer(50, e -> { tick(mc); panel.repaint(); });
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) { timer.stop(); logOut(mc); }
        });
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        timer.start();
    }
}
