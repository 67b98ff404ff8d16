// Stand-in for Minecraft's GuiGraphics: draws on a java.awt.Graphics2D.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;

public class GuiGraphics {
    private final Graphics2D g;

    public GuiGraphics(Graphics2D g) { this.g = g; }

    // fill, colour as ARGB
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    // drawString, colour as RGB
    public void m_280488_(Font font, String text, int x, int y, int color) {
        g.setFont(font.awt);
        g.setColor(new Color(color));
        // No drop shadow is drawn, unlike Minecraft's drawString with these arguments, which draws
        // one.
        g.drawString(text, x, y + g.getFontMetrics().getAscent());
    }

    // drawCenteredString
    public void m_280137_(Font font, String text, int x, int y, int color) {
        g.setFont(font.awt);
        m_280488_(font, text, x - g.getFontMetrics().stringWidth(text) / 2, y, color);
    }
}
