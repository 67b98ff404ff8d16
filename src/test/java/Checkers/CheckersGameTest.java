package Checkers;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CheckersGameTest {
    // A game to the depth given, white to move, with only the pieces given as "w25 B70": type (w b W B), x, y
    static CheckersGame game(int depth, String pieces) {
        CheckersGame g = new CheckersGame();
        g.startGame(depth);
        for (int[] row : g.board) java.util.Arrays.fill(row, 0);
        for (String p : pieces.split(" ")) g.board[p.charAt(2) - '0'][p.charAt(1) - '0'] = " wbWB".indexOf(p.charAt(0));
        return g;
    }

    @Test
    void illegalStepsAreRefusedAndLeaveTheBoard() {
        CheckersGame g = game(1, "w34 w25 b01");
        String before = java.util.Arrays.deepToString(g.board);
        assertNull(g.tryMove(0, 1, 1, 2)); // black on white's turn
        assertNull(g.tryMove(3, 4, 4, 5)); // backwards
        assertNull(g.tryMove(2, 5, 3, 4)); // onto a piece
        assertNull(g.tryMove(3, 4, 3, 3)); // not diagonal
        assertNull(g.tryMove(3, 4, 5, 2)); // two squares without a capture
        assertEquals(before, java.util.Arrays.deepToString(g.board));
        assertTrue(g.isWhiteTurn());
    }

    @Test
    void captureIsCompulsoryAndChainsKeepTheTurn() {
        CheckersGame g = game(1, "w25 w67 b34 b54 b10");
        assertNull(g.tryMove(2, 5, 1, 4));
        assertArrayEquals(new int[]{2, 5, 4, 3}, g.tryMove(2, 5, 4, 3));
        assertEquals(0, g.getPiece(3, 4));
        assertEquals(4, g.activeChainX);
        assertEquals(3, g.activeChainY);
        assertTrue(g.isWhiteTurn());
        assertNull(g.tryMove(6, 7, 5, 6)); // only the chaining piece may go on
        assertNull(g.tryMove(4, 3, 3, 2)); // and only by capturing
        assertNotNull(g.tryMove(4, 3, 6, 5)); // backwards
        assertEquals(-1, g.activeChainX);
        assertFalse(g.isWhiteTurn());
        assertEquals(2, g.whiteScore);
        assertEquals(0, g.blackScore);
    }

    @Test
    void manIsCrownedAndCapturesOnAsAKing() {
        CheckersGame g = game(1, "w32 b21 b43 b70");
        g.tryMove(3, 2, 1, 0);
        assertEquals(3, g.getPiece(1, 0));
        assertEquals(1, g.activeChainX);
        assertNotNull(g.tryMove(1, 0, 6, 5)); // over three free squares and one enemy, landing two beyond
        assertEquals(0, g.getPiece(4, 3));
        assertFalse(g.isWhiteTurn());

        g = game(1, "W70 b07");
        assertNull(g.tryMove(7, 0, 0, 7));
        assertNotNull(g.tryMove(7, 0, 2, 5));
    }

    @Test
    void takingTheLastPieceWins() {
        CheckersGame g = game(1, "w25 b34");
        g.tryMove(2, 5, 4, 3);
        assertEquals(1, g.winner);
        assertNull(g.tryMove(4, 3, 5, 2));
    }

    @Test
    void forceMoveReplaysWithTheSameEffects() {
        CheckersGame g = game(1, "w25 b34 b01");
        g.whiteTurn = false;
        assertNull(g.forceMove(0, 0, 1, 1));
        assertNotNull(g.forceMove(2, 5, 4, 3)); // white's step, though black is to move
        assertEquals(0, g.getPiece(3, 4));
        assertEquals(1, g.whiteScore);
        assertTrue(g.isWhiteTurn());
    }

    @Test
    void aiAvoidsALossAndFinishesItsChain() {
        CheckersGame g = game(3, "w03 w76 b21 b74");
        g.whiteTurn = false;
        assertArrayEquals(new int[]{2, 1, 3, 2}, g.makeAIMove()); // not to (1, 2), where white takes it

        g = game(3, "w43 b12 b63");
        g.whiteTurn = false;
        assertArrayEquals(new int[]{1, 2, 2, 3}, g.makeAIMove()); // white's only man has no safe step left

        g = game(1, "w32 w54 w07 b21");
        g.whiteTurn = false;
        assertArrayEquals(new int[]{2, 1, 4, 3}, g.makeAIMove());
        assertArrayEquals(new int[]{4, 3, 6, 5}, g.makeAIMove());
        assertEquals(2, g.blackScore);
        assertTrue(g.isWhiteTurn());
    }
}
