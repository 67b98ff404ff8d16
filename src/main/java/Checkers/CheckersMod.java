/*
 * Creates the network channel when the mod is constructed and, on the client, registers a key
 * mapping on K whose presses open a CheckersScreen.
 */
package Checkers;

import Checkers.network.ModMessages;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod("checkers")
public class CheckersMod {
    /**
     * K by default; the two strings are translation keys for the key's name and its category.
     */
    public static final KeyMapping OPEN_KEY = new KeyMapping("key.checkers.open", GLFW.GLFW_KEY_K, "key.categories.checkers");

    public CheckersMod() {
        // The channel has to exist before any message is sent, so it is set up here.
        ModMessages.register();
    }

    @Mod.EventBusSubscriber(modid = "checkers", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onKeyRegister(RegisterKeyMappingsEvent event) {
            event.register(OPEN_KEY);
        }
    }

    @Mod.EventBusSubscriber(modid = "checkers", value = Dist.CLIENT)
    public static class ClientForgeEvents {
        // Открываем шашки по нажатию K
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Polled on every client tick event; each true answer from m_90859_ hands a fresh
            // CheckersScreen to m_91152_.
            if (OPEN_KEY.m_90859_()) Minecraft.m_91087_().m_91152_(new CheckersScreen());
        }
    }
}
