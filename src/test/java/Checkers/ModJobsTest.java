/*
 * Drives the whole mod end to end through the in-process clients. Each test opens clients with K,
 * clicks menu buttons and board cells at GUI coordinates, and ticks clients so the other side's
 * messages take effect. It then reads the outcome back from a rendered frame. frame paints the
 * screen into an image and samples each board cell's colour, while the overridden text call
 * records every string drawn into texts. The tests cover the AI menu, pairing and cancelling,
 * steps relayed to a board turned for black, and leaving by button, by queueing again or by
 * logging out.
 */
package Checkers;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import Checkers.network.ModMessages;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;

// The jobs on stand-in clients, as the host joins the mod: K, clicks at GUI coordinates, ticks and frames
class ModJobsTest {
    /**
     * Strings drawn during the last frame call; each call clears it first.
     */
    final List<String> texts = new ArrayList<>();

    Minecraft open(String name) {
        Minecraft mc = new Minecraft(name);
        // With no screen open, K reaches the mod's key mapping and a tick, which opens the
        // checkers screen.
        Main.keyPressed(mc, KeyEvent.VK_K);
        return mc;
    }

    // Clicks the board's screen cell (column, row)
    void clickCell(Minecraft mc, int column, int row) { Main.click(mc, 135 + 30 * column, 45 + 30 * row); }

    // Waits out the animation, then draws: the board's screen cells, row by row, as '.', 'w' or 'b'
    String frame(Minecraft mc) throws InterruptedException {
        Thread.sleep(260);
        BufferedImage image = new BufferedImage(480, 300, BufferedImage.TYPE_INT_RGB);
        Minecraft.current = mc;
        texts.clear();
        // m_280137_ in this GuiGraphics ends in m_280488_, so centred strings are recorded too,
        // instead of painted.
        mc.f_91080_.m_88315_(new GuiGraphics(image.createGraphics()) {
            @Override
            public void m_280488_(Font font, String text, int x, int y, int color) { texts.add(text); }
        }, 0, 0, 0);
        StringBuilder cells = new StringBuilder();
        for (int row = 0; row < 8; row++) {
            for (int column = 0; column < 8; column++) {
                // Samples a point 4 pixels left of and 3 above each cell's click point: 0xE0E0E0
                // is a white piece, 0x303030 a black one, anything else empty.
                int inner = image.getRGB(131 + 30 * column, 42 + 30 * row) & 0xFFFFFF;
                cells.append(inner == 0xE0E0E0 ? 'w' : inner == 0x303030 ? 'b' : '.');
            }
        }
        return cells.toString();
    }

    @Test
    void kOpensTheMainMenu() throws InterruptedException {
        Minecraft mc = open("Alex");
        assertInstanceOf(CheckersScreen.class, mc.f_91080_);
        frame(mc);
        assertTrue(texts.contains("MINECHECKERS"));
    }

    @Test
    void aiAnswersTheStep() throws InterruptedException {
        Minecraft mc = open("Alex");
        Main.click(mc, 240, 140); // Играть с ИИ
        Main.click(mc, 240, 160); // Норм
        clickCell(mc, 2, 5);
        clickCell(mc, 3, 4);
        // Index 8 * row + column: cell (3, 4) shows the white man before any tick lets the AI
        // answer.
        assertEquals('w', frame(mc).charAt(8 * 4 + 3));
        for (int i = 0; i < 20; i++) Main.tick(mc);
        String board = frame(mc);
        // Black's 12 men start in rows 0 to 2; after its reply 11 remain there and one sits in row
        // 3.
        assertEquals(11, board.substring(0, 24).replace(".", "").length());
        assertEquals("b", board.substring(24, 32).replace(".", ""));
    }

    @Test
    void twoPlayersArePairedAndSeeEachOthersSteps() throws InterruptedException {
        Minecraft cancelled = open("Bob"), white = open("Alex"), black = open("Steve");
        Main.click(cancelled, 240, 170);
        // Bob queues and cancels, so the pairing that follows is Alex, who queues first and gets
        // white, against Steve.
        Main.click(cancelled, 240, 240); // Отмена
        Main.click(white, 240, 170); // Играть Онлайн (Поиск)
        Main.click(black, 240, 170);
        // One tick, on white's client, is enough for both clients to show the match.
        Main.tick(white);
        frame(white);
        assertTrue(texts.containsAll(List.of("Ваш цвет: Белый", "Против: Steve")));
        String blackBefore = frame(black);
        assertTrue(texts.containsAll(List.of("Ваш цвет: Черный", "Против: Alex")));

        clickCell(white, 2, 5);
        clickCell(white, 3, 4);
        Main.tick(black);
        String blackAfter = frame(black); // turned: grid (x, y) at screen cell (7 - x, 7 - y)
        // Black's view is turned, so white's man at grid (2, 5) shows at cell (5, 2), index 8 * 2
        // + 5, and after its step to grid (3, 4) at cell (4, 3).
        assertEquals('w', blackBefore.charAt(8 * 2 + 5));
        assertEquals(".w", "" + blackAfter.charAt(8 * 2 + 5) + blackAfter.charAt(8 * 3 + 4));

        clickCell(black, 6, 5); // grid (1, 2)
        clickCell(black, 7, 4); // grid (0, 3)
        Main.tick(white);
        // Black's man at grid (0, 3) is cell (0, 3) on white's unturned board, index 24.
        assertEquals('b', frame(white).charAt(8 * 3));

        Main.click(white, 420, 40); // Покинуть матч
        Main.tick(black);
        frame(black);
        // Leaving forfeits: the remaining player's screen names its own colour as winner.
        assertTrue(texts.contains("ЧЕРНЫЕ ПОБЕДИЛИ!"));
    }

    @Test
    void aPlayerWhoQueuesAgainLeavesTheirMatch() throws InterruptedException {
        Minecraft white = open("Alex"), black = open("Steve");
        Main.click(white, 240, 170);
        Main.click(black, 240, 170);
        Main.tick(white);
        Minecraft.current = white;
        // Alex asks to queue again in mid-match; Steve is expected to be declared the winner.
        ModMessages.sendToServer(new ModMessages.PacketQueue());
        Main.tick(black);
        frame(black);
        assertTrue(texts.contains("ЧЕРНЫЕ ПОБЕДИЛИ!"));
        Main.logOut(white);
    }

    @Test
    void loggedOutPlayersLeaveTheQueueAndTheMatch() throws InterruptedException {
        Minecraft gone = open("Gone");
        Main.click(gone, 240, 170);
        Main.tick(gone);
        // A player who queued and logged out must not be paired with Alex or Steve below.
        Main.logOut(gone);

        Minecraft white = open("Alex"), black = open("Steve");
        Main.click(white, 240, 170);
        Main.click(black, 240, 170);
        Main.tick(white);
        frame(white);
        assertTrue(texts.containsAll(List.of("Ваш цвет: Белый", "Против: Steve")));

        String before = frame(black);
        // Steve logs out with his window still open; white's later step must not reach it, and
        // white wins.
        Main.logOut(black);
        clickCell(white, 2, 5);
        clickCell(white, 3, 4);
        Main.tick(black);
        assertEquals(before, frame(black));
        frame(white);
        assertTrue(texts.contains("БЕЛЫЕ ПОБЕДИЛИ!"));
    }
}
