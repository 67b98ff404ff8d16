// Stand-in for Minecraft's Button: a labelled rectangle that runs its action when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    private final Component message;
    private final OnPress onPress;
    private final int x, y, width, height;

    private Button(Builder b) {
        message = b.message; onPress = b.onPress;
        x = b.x; y = b.y; width = b.width; height = b.height;
    }

    // builder
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void render(GuiGraphics g, Font font) {
        g.m_280509_(x, y, x + width, y + height, 0xFF6F6F6F);
        g.m_280137_(font, message.getString(), x + width / 2, y + (height - 9) / 2, 0xFFFFFF);
    }

    public boolean clicked(double mouseX, double mouseY) {
        // Runs the action on any hit, with no check for active or visible and no click sound,
        // unlike Minecraft's button.
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onPress.m_93750_(this);
        return true;
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width, height;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        // bounds
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        // build
        public Button m_253136_() { return new Button(this); }
    }
}
