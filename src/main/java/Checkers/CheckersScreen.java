/*
 * Runs a checkers game on a Minecraft client screen, with a main menu, an AI match and an online
 * match. The currentState field decides what m_88315_ draws and whether m_6375_ lets clicks reach
 * the board; each button callback changes that state and then rebuilds the button set. Moves go
 * through CheckersGame: local clicks call tryMove, moves passed to receiveOpponentMove call
 * forceMove, and the AI moves from m_86600_ through makeAIMove. Every accepted move starts a 250
 * ms slide animation that blocks board clicks until it ends. Online play sends queue, leave and
 * move packets through ModMessages, and the board is drawn mirrored when playing black.
 */
package Checkers;

import Checkers.network.ModMessages;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CheckersScreen extends Screen {

    /**
     * The one game object, created in the constructor; startGame is called on it at the start of
     * every AI or online match.
     */
    private CheckersGame game;
    /**
     * Equals 8 tiles of tileSize 30; drawing, centring and click hit-testing all assume this
     * product.
     */
    private final int boardSize = 240;
    private final int tileSize = 30;

    /**
     * Selection is kept in board-grid coordinates, not screen coordinates, so mirroring does not
     * affect it; -1 means no piece is selected.
     */
    private int selectedX = -1;
    private int selectedY = -1;

    private enum UIState { MAIN_MENU, PLAY_AI, SEARCHING, PLAY_MULTIPLAYER }
    private UIState currentState = UIState.MAIN_MENU;

    /**
     * Mirrors both rendering and click mapping when false; AI matches always set it to true, so
     * the player is white there.
     */
    private boolean amIWhite = true;
    private String opponentName = "";

    // Таймер задержки хода ИИ
    private int aiTimerTicks = 0;

    //________________ АНИМАЦИЯ ____________________
    // Формат массива: [fromX, fromY, toX, toY, pieceType]
    private int[] currentAnim = null;
    /**
     * Wall-clock milliseconds, so the animation speed does not depend on the frame rate.
     */
    private long animStartTime = 0;
    private final long ANIM_DURATION_MS = 250; // Время перелета шашки

    public CheckersScreen() {
        super(Component.m_237113_("Шашки"));
        this.game = new CheckersGame();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Every call here shows the main menu buttons, whatever currentState currently holds.
        buildMainMenu();
    }

    private void buildMainMenu() {
        this.m_169413_();
        // Both 200-wide buttons are centred horizontally, at cy-20 and cy+10, leaving a 10 px gap
        // between them.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        this.m_142416_(Button.m_253074_(Component.m_237113_("\uD83E\uDD16 Играть с ИИ"), button -> buildDifficultyMenu())
                .m_252987_(cx - 100, cy - 20, 200, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("\uD83C\uDF0D Играть Онлайн (Поиск)"), button -> startSearch())
                .m_252987_(cx - 100, cy + 10, 200, 20).m_253136_());
    }

    /**
     * currentState stays MAIN_MENU while this menu is open, so the main menu title text is still
     * drawn above these buttons.
     */
    private void buildDifficultyMenu() {
        this.m_169413_();
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // Difficulties 1, 3 and 5 are passed to startGame; the three 70-wide buttons start at
        // cx-110, cx-35 and cx+40, leaving 5 px gaps.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Изи"), b -> startGameVsAI(1)).m_252987_(cx - 110, cy, 70, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Норм"), b -> startGameVsAI(3)).m_252987_(cx - 35, cy, 70, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Хард"), b -> startGameVsAI(5)).m_252987_(cx + 40, cy, 70, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Назад"), b -> { currentState = UIState.MAIN_MENU; buildMainMenu(); })
                .m_252987_(cx - 50, cy + 40, 100, 20).m_253136_());
    }

    private void startSearch() {
        this.m_169413_();
        currentState = UIState.SEARCHING;
        // Only the queue request is sent here; the screen stays in SEARCHING until
        // startRealMultiplayer is called.
        ModMessages.sendToServer(new ModMessages.PacketQueue());
        // Cancelling sends PacketLeave so the request is withdrawn before the screen returns to
        // the menu.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Отмена"), b -> { ModMessages.sendToServer(new ModMessages.PacketLeave()); currentState = UIState.MAIN_MENU; buildMainMenu(); })
                .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ / 2 + 80, 100, 20).m_253136_());
    }

    private void startGameVsAI(int difficulty) {
        this.m_169413_();
        // In this mode m_86600_ plays black for the AI whenever it is not white's turn.
        currentState = UIState.PLAY_AI;
        amIWhite = true;
        game.startGame(difficulty);
        // The exit button sits 10 px right of the board and lines up with its top edge.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Выйти"), button -> { currentState = UIState.MAIN_MENU; buildMainMenu(); })
                .m_252987_((this.f_96543_ - boardSize) / 2 + boardSize + 10, (this.f_96544_ - boardSize) / 2, 100, 20).m_253136_());
    }

    public void startRealMultiplayer(boolean isWhite, String opponent) {
        this.m_169413_();
        currentState = UIState.PLAY_MULTIPLAYER;
        this.amIWhite = isWhite;
        this.opponentName = opponent;
        // Difficulty 1 is passed here, but m_86600_ only runs the AI in PLAY_AI, so it has no
        // effect on an online match.
        game.startGame(1);

        this.m_142416_(Button.m_253074_(Component.m_237113_("Покинуть матч"), button -> { ModMessages.sendToServer(new ModMessages.PacketLeave()); currentState = UIState.MAIN_MENU; buildMainMenu(); })
                .m_252987_((this.f_96543_ - boardSize) / 2 + boardSize + 10, (this.f_96544_ - boardSize) / 2, 100, 20).m_253136_());
    }

    // The opponent left the match, so this player wins it
    public void opponentLeft() {
        // Winner 1 means white and 2 means black, matching the victory text in drawGameBoard;
        // calls made outside an online match are ignored.
        if (currentState == UIState.PLAY_MULTIPLAYER) game.winner = amIWhite ? 1 : 2;
    }

    public void receiveOpponentMove(int fx, int fy, int tx, int ty) {
        // The move is animated only when forceMove returns move data; a null result draws nothing.
        int[] moveData = game.forceMove(fx, fy, tx, ty);
        if (moveData != null) {
            // The piece type is read from the destination after the move has been applied, so a
            // piece promoted by this move animates as a king.
            startAnimation(moveData, game.getPiece(tx, ty));
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Once a winner is set, the AI makes no further moves.
        if (game.winner != 0) return;

        // Логика хода ИИ
        if (currentState == UIState.PLAY_AI && !game.isWhiteTurn()) {
            // Если ИИ продолжает рубить
            if (game.activeChainX != -1 && currentAnim == null && aiTimerTicks <= 0) {
                aiTimerTicks = 10; // 10 тиков = 0.5 секунды подумать
            }
            // A player move arms 20 ticks, so the AI acts on the 20th call; after each AI capture
            // that leaves a chain open, a new 10-tick delay is armed once the slide finishes.
            if (aiTimerTicks > 0) {
                aiTimerTicks--;
                if (aiTimerTicks == 0) {
                    // makeAIMove returns from and to coordinates at indexes 0 to 3, or null when
                    // it makes no move.
                    int[] aiMove = game.makeAIMove();
                    if (aiMove != null) startAnimation(aiMove, game.getPiece(aiMove[2], aiMove[3]));
                }
            }
        }
    }

    private void startAnimation(int[] moveData, int pieceType) {
        // Starting a new animation replaces any running one and restarts its clock.
        currentAnim = new int[]{moveData[0], moveData[1], moveData[2], moveData[3], pieceType};
        animStartTime = System.currentTimeMillis();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(guiGraphics);

        if (currentState == UIState.MAIN_MENU) {
            guiGraphics.m_280137_(this.f_96547_, "MINECHECKERS", this.f_96543_ / 2, this.f_96544_ / 2 - 60, 0xFFAA00);
            guiGraphics.m_280137_(this.f_96547_, "Выберите режим игры", this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0xFFFFFF);
        }
        else if (currentState == UIState.SEARCHING) {
            int cx = this.f_96543_ / 2;
            int cy = this.f_96544_ / 2;
            guiGraphics.m_280137_(this.f_96547_, "Поиск соперников на сервере", cx, cy - 40, 0xFFFFFF);

            long time = System.currentTimeMillis();
            // Both values follow a 1500 ms cycle: at time%1500 = 750 the square has radius 25 and
            // alpha 127, so it grows while fading out.
            int radius = (int) ((time % 1500) / 1500.0f * 50);
            int alpha = (int) (255 * (1.0f - ((time % 1500) / 1500.0f)));
            // Alpha is shifted into the top byte of the ARGB colour.
            guiGraphics.m_280509_(cx - radius, cy - radius, cx + radius, cy + radius, (alpha << 24) | 0x00AAFF);
            guiGraphics.m_280509_(cx - 2, cy - 2, cx + 2, cy + 2, 0xFFFFFFFF);

            // Shows 0 to 3 dots, with one more dot every 300 ms.
            guiGraphics.m_280137_(this.f_96547_, "Связь с сервером" + ".".repeat((int)((time / 300) % 4)), cx, cy + 60, 0xAAAAAA);
        }
        else if (currentState == UIState.PLAY_AI || currentState == UIState.PLAY_MULTIPLAYER) {
            drawGameBoard(guiGraphics);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
    }

    private void drawGameBoard(GuiGraphics guiGraphics) {
        // Centres the 240 px board; m_6375_ repeats the same formula for hit-testing, so the two
        // must stay in step.
        int startX = (this.f_96543_ - boardSize) / 2;
        int startY = (this.f_96544_ - boardSize) / 2;

        // Two frames are drawn: an outer one 6 px past the board and an inner one 2 px past it.
        guiGraphics.m_280509_(startX - 6, startY - 6, startX + boardSize + 6, startY + boardSize + 6, 0xFF2A1710);
        guiGraphics.m_280509_(startX - 2, startY - 2, startX + boardSize + 2, startY + boardSize + 2, 0xFF4E342E);

        // Рисуем доску
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // For black, grid (0,0) is drawn at the bottom-right cell. Tile colour uses grid
                // x+y, and (7-x)+(7-y) has the same parity, so mirroring keeps the colour pattern.
                int renderY = amIWhite ? y : 7 - y;
                int renderX = amIWhite ? x : 7 - x;

                int color = (x + y) % 2 != 0 ? 0xFF8D6E63 : 0xFFD7CCC8;
                guiGraphics.m_280509_(startX + renderX * tileSize, startY + renderY * tileSize, startX + (renderX + 1) * tileSize, startY + (renderY + 1) * tileSize, color);

                if (x == selectedX && y == selectedY) {
                    // The selection turns blue when it marks the piece that must continue a
                    // capture chain, and green otherwise.
                    int highlight = game.activeChainX == x && game.activeChainY == y ? 0x880088FF : 0x5500FF00;
                    guiGraphics.m_280509_(startX + renderX * tileSize, startY + renderY * tileSize, startX + (renderX + 1) * tileSize, startY + (renderY + 1) * tileSize, highlight);
                }
            }
        }

        // Рассчитываем анимацию
        float animProgress = 0;
        if (currentAnim != null) {
            long elapsed = System.currentTimeMillis() - animStartTime;
            // Ease-out cubic: at t = 0.5 the piece has already covered 1-0.125 = 0.875 of the
            // distance.
            float t = Math.min(1.0f, elapsed / (float)ANIM_DURATION_MS);
            // Ease-out cubic. Плавное замедление в конце анимации
            animProgress = 1.0f - (float)Math.pow(1.0f - t, 3);

            // Clearing the animation here, during drawing, is what lets m_6375_ accept clicks
            // again.
            if (animProgress >= 1.0f) currentAnim = null; // Анимация завершена
        }

        // Рисуем статичные шашки
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                int p = game.getPiece(x, y);
                // The board already holds the moved piece at its destination, so that cell is
                // skipped and the piece is drawn once at its interpolated position instead.
                if (p != 0) {
                    // Пропускаем рисовать статичную шашку, если она сейчас анимируется
                    if (currentAnim != null && currentAnim[2] == x && currentAnim[3] == y) continue;

                    int renderY = amIWhite ? y : 7 - y;
                    int renderX = amIWhite ? x : 7 - x;
                    draw3DPiece(guiGraphics, startX + renderX * tileSize, startY + renderY * tileSize, p);
                }
            }
        }

        // Отрисовка анимируемой шашки
        if (currentAnim != null) {
            float rx0 = amIWhite ? currentAnim[0] : 7 - currentAnim[0];
            float ry0 = amIWhite ? currentAnim[1] : 7 - currentAnim[1];
            float rx1 = amIWhite ? currentAnim[2] : 7 - currentAnim[2];
            float ry1 = amIWhite ? currentAnim[3] : 7 - currentAnim[3];

            // Example: a white-view move from (2,5) to (4,3) at progress 0.875 draws at startX +
            // 60 + 60*0.875 = startX + 112.
            int animX = (int)(startX + rx0 * tileSize + (rx1 - rx0) * tileSize * animProgress);
            int animY = (int)(startY + ry0 * tileSize + (ry1 - ry0) * tileSize * animProgress);

            draw3DPiece(guiGraphics, animX, animY, currentAnim[4]);
        }

        // Инфо панель
        guiGraphics.m_280488_(this.f_96547_, "Счет:", startX - 70, startY + 20, 0xFFFFFF);
        guiGraphics.m_280488_(this.f_96547_, "Белые: " + game.whiteScore, startX - 70, startY + 35, 0x55FF55);
        guiGraphics.m_280488_(this.f_96547_, "Черные: " + game.blackScore, startX - 70, startY + 50, 0xFF5555);

        if (currentState == UIState.PLAY_MULTIPLAYER) {
            guiGraphics.m_280488_(this.f_96547_, "Ваш цвет: " + (amIWhite ? "Белый" : "Черный"), startX - 70, startY + 80, 0xFFAA00);
            guiGraphics.m_280488_(this.f_96547_, "Против: " + opponentName, startX - 70, startY + 95, 0x00AAFF);
        }

        String status = "";
        int color = 0xFFFFFF;
        // When there is a winner, a half-transparent black overlay covers the board and the result
        // replaces the turn status line.
        if (game.winner != 0) {
            guiGraphics.m_280509_(startX, startY, startX + boardSize, startY + boardSize, 0x88000000);
            guiGraphics.m_280137_(this.f_96547_, game.winner == 1 ? "БЕЛЫЕ ПОБЕДИЛИ!" : "ЧЕРНЫЕ ПОБЕДИЛИ!", this.f_96543_ / 2, this.f_96544_ / 2 - 10, 0xFFAA00);
        } else {
            boolean isMyTurn = amIWhite == game.isWhiteTurn();
            // The AI check comes first because in AI mode amIWhite is always true, so isMyTurn
            // alone would misreport black's turn.
            if (currentState == UIState.PLAY_AI && !game.isWhiteTurn()) {
                status = "ИИ думает...";
                color = 0xFFFF5555;
            } else if (isMyTurn) {
                status = game.activeChainX != -1 ? "Комбо! Рубите дальше!" : "Ваш ход!";
                color = 0xFF55FF55;
            } else {
                status = "Ход противника...";
                color = 0xFFFF5555;
            }
            guiGraphics.m_280137_(this.f_96547_, status, this.f_96543_ / 2, startY + boardSize + 15, color);
        }
    }

    // Отрисовка 3D шашки
    private void draw3DPiece(GuiGraphics g, int x, int y, int type) {
        // Types 1 and 3 are white and types 3 and 4 are kings. Layers go back to front: shadow
        // shifted 2 px, body, top face and inner ring. With margin 4 on a 30 px tile the piece
        // spans 22 px.
        int margin = 4;
        boolean isW = type == 1 || type == 3;
        boolean isK = type == 3 || type == 4;

        // Тень (Черная полупрозрачная смещенная вниз вправо)
        g.m_280509_(x + margin + 2, y + margin + 2, x + tileSize - margin + 2, y + tileSize - margin + 2, 0x55000000);

        // Нижняя часть (бок шашки)
        int bodyColor = isW ? 0xFF9E9E9E : 0xFF111111;
        g.m_280509_(x + margin, y + margin + 3, x + tileSize - margin, y + tileSize - margin, bodyColor);

        // Верхняя часть (крышка)
        int topColor = isW ? 0xFFF5F5F5 : 0xFF212121;
        g.m_280509_(x + margin, y + margin, x + tileSize - margin, y + tileSize - margin - 3, topColor);

        // Внутреннее кольцо (Детализация)
        int innerColor = isW ? 0xFFE0E0E0 : 0xFF303030;
        g.m_280509_(x + margin + 6, y + margin + 6, x + tileSize - margin - 6, y + tileSize - margin - 9, innerColor);

        // Корона
        if (isK) {
            // The crown is a cross made of two overlapping gold rectangles.
            int kingColor = 0xFFFFD700;
            g.m_280509_(x + margin + 10, y + margin + 8, x + tileSize - margin - 10, y + tileSize - margin - 11, kingColor);
            g.m_280509_(x + margin + 8, y + margin + 10, x + tileSize - margin - 8, y + tileSize - margin - 13, kingColor);
        }
    }

    /**
     * Clicks are passed to super unhandled while a winner exists, while an animation plays or
     * outside a match.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Блокируем клики на время анимации и вне игры
        if (game.winner != 0 || currentAnim != null || (currentState != UIState.PLAY_AI && currentState != UIState.PLAY_MULTIPLAYER)) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        // In AI mode only white's turn is the player's; online, the player's colour must match the
        // side to move.
        boolean isMyTurn = (currentState == UIState.PLAY_AI && game.isWhiteTurn()) || (currentState == UIState.PLAY_MULTIPLAYER && amIWhite == game.isWhiteTurn());
        if (!isMyTurn) return super.m_6375_(mouseX, mouseY, button);

        int startX = (this.f_96543_ - boardSize) / 2;
        int startY = (this.f_96544_ - boardSize) / 2;

        if (mouseX >= startX && mouseX < startX + boardSize && mouseY >= startY && mouseY < startY + boardSize) {
            // Pixels become tiles by integer division: an offset of 95 px gives tile 3, which is
            // grid 4 for the black player.
            int renderX = (int)((mouseX - startX) / tileSize);
            int renderY = (int)((mouseY - startY) / tileSize);

            int gridX = amIWhite ? renderX : 7 - renderX;
            int gridY = amIWhite ? renderY : 7 - renderY;

            // Твердо фиксируем выбор, если рубим дальше
            if (game.activeChainX != -1) {
                // During a capture chain the selection is pinned to the chaining piece, so no
                // other piece can be picked until the chain ends.
                selectedX = game.activeChainX;
                selectedY = game.activeChainY;
            }

            // The first click selects only one of the player's own pieces; clicking an empty or
            // enemy cell leaves nothing selected.
            if (selectedX == -1) {
                int p = game.getPiece(gridX, gridY);
                if ((amIWhite && (p == 1 || p == 3)) ||
                        (!amIWhite && (p == 2 || p == 4))) {
                    selectedX = gridX; selectedY = gridY;
                }
            } else {
                // Пытаемся сделать ход
                int[] moveData = game.tryMove(selectedX, selectedY, gridX, gridY);

                // The AI timer is armed only if the game is not won and no capture chain remains,
                // so the AI waits while the player keeps capturing. Online, each accepted step,
                // including every hop of a chain, is sent as its own packet.
                if (moveData != null) {
                    // Запускаем анимацию у себя
                    startAnimation(moveData, game.getPiece(moveData[2], moveData[3]));

                    // Если это сольный режим, запускаем таймер на ответ ИИ
                    if (currentState == UIState.PLAY_AI && game.winner == 0 && game.activeChainX == -1) {
                        aiTimerTicks = 20; // 20 тиков = 1 секунда задержки ИИ после вашего хода
                    }

                    // Если это мультиплеер, отправляем пакет
                    if (currentState == UIState.PLAY_MULTIPLAYER) {
                        ModMessages.sendToServer(new ModMessages.PacketSyncMove(moveData[0], moveData[1], moveData[2], moveData[3]));
                    }
                }

                // Если ход завершен (цепочка оборвалась или не было бития)
                if (game.activeChainX == -1) {
                    // The selection is also cleared when tryMove rejects the target with no chain
                    // open, so clicking an illegal cell deselects the piece.
                    selectedX = -1; selectedY = -1;
                }
            }
            // Any click inside the board is consumed, even when it neither selects nor moves a
            // piece.
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    public boolean m_7043_() { return false; }
}
