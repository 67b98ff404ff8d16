// Stand-in for Minecraft's Screen: holds its buttons, draws them and passes a click to the button under it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    private final List<Button> buttons = new ArrayList<>();
    public int f_96543_, f_96544_; // width, height
    protected Font f_96547_;

    protected Screen(Component title) {}

    // init with the client and the GUI size
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    // init
    protected void m_7856_() {}

    // clearWidgets
    protected void m_169413_() { buttons.clear(); }

    // addRenderableWidget
    protected void m_142416_(Button button) { buttons.add(button); }

    // tick
    public void m_86600_() {}

    // render
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float delta) {
        for (Button b : buttons) b.render(g, f_96547_);
    }

    // renderBackground
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF101010); }

    // mouseClicked; a button may clear the list while it runs
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Button b : List.copyOf(buttons)) if (b.clicked(mouseX, mouseY)) return true;
        return false;
    }
}
