/*
 * Keeps a Russian draughts position on an 8 by 8 grid and plays it. tryMove accepts a step only if
 * it is in the list legalSteps builds, forceMove skips that check, and makeAIMove picks a step by
 * alpha-beta search over copied games. Every accepted step goes through apply, which removes
 * captured pieces and crowns men. apply then either keeps the turn for a capture chain or passes
 * it, declaring a winner when the new side has no step. The turn and the chain square decide what
 * legalSteps offers next, so they change only through startGame and apply.
 */
package Checkers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Russian draughts. Pieces: 0 empty, 1 white man, 2 black man, 3 white king, 4 black king.
public class CheckersGame {
    /**
     * Row first: white men step toward row 0, black men toward row 7.
     */
    final int[][] board = new int[8][8]; // [y][x]
    boolean whiteTurn = true;
    /**
     * Plies searched by makeAIMove, set from the difficulty; copies made by after keep 0, and
     * minimax never reads it.
     */
    private int depth;

    /**
     * 0 while play goes on; set only by apply, when the side to move has no step.
     */
    public int winner = 0; // 1 white, 2 black
    /**
     * Square of the piece that must keep capturing, or -1 in both fields when no chain is open.
     */
    public int activeChainX = -1;
    public int activeChainY = -1;
    public int whiteScore = 0; // white's captures
    public int blackScore = 0; // black's captures

    public void startGame(int difficulty) {
        depth = difficulty;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Only squares with x + y odd hold pieces: rows 0 to 2 get black men, rows 5 to 7
                // white men, 12 each; e.g. (1, 0) is black and (0, 0) stays empty.
                board[y][x] = (x + y) % 2 == 0 ? 0 : y < 3 ? 2 : y > 4 ? 1 : 0;
            }
        }
        whiteTurn = true;
        winner = 0;
        activeChainX = activeChainY = -1;
        whiteScore = blackScore = 0;
    }

    public int getPiece(int x, int y) { return board[y][x]; }

    public boolean isWhiteTurn() { return whiteTurn; }

    public int[] tryMove(int fx, int fy, int tx, int ty) {
        // Steps are compared as whole {fx, fy, tx, ty} arrays; a step not in the list returns null
        // and changes nothing.
        for (int[] step : legalSteps()) {
            if (Arrays.equals(step, new int[]{fx, fy, tx, ty})) return apply(fx, fy, tx, ty);
        }
        return null;
    }

    // Replays a step already checked by the opponent's game
    public int[] forceMove(int fx, int fy, int tx, int ty) {
        // Only an empty start square is refused; the turn and the step's shape go unchecked, and
        // apply then passes or keeps the turn as usual.
        return board[fy][fx] == 0 ? null : apply(fx, fy, tx, ty);
    }

    public int[] makeAIMove() {
        int[] best = null;
        int bestScore = Integer.MIN_VALUE;
        for (int[] step : legalSteps()) {
            // Each candidate is scored on a copy from the mover's side; the best score so far goes
            // in as alpha so weaker lines are cut. Ties keep the earlier step.
            int score = after(step).minimax(depth - 1, whiteTurn, bestScore, Integer.MAX_VALUE);
            if (best == null || score > bestScore) { best = step; bestScore = score; }
        }
        // Null when the side to move has no step; otherwise the chosen step is played on this
        // game.
        return best == null ? null : apply(best[0], best[1], best[2], best[3]);
    }

    // Value of this position for the given side, searching `left` more steps (alpha-beta minimax)
    private int minimax(int left, boolean white, int alpha, int beta) {
        // A win scores 1000 plus the plies left, so a sooner win ranks higher and a later loss
        // less badly: a win with 2 left gives 1002, with 0 left 1000.
        if (winner != 0) return (winner == 1) == white ? 1000 + left : -1000 - left;
        if (left <= 0) return material(white);
        // In a capture chain one side moves twice, so maximising or minimising follows the copy's
        // turn, not ply parity.
        boolean mine = whiteTurn == white;
        for (int[] step : legalSteps()) {
            int score = after(step).minimax(left - 1, white, alpha, beta);
            if (mine) alpha = Math.max(alpha, score); else beta = Math.min(beta, score);
            if (alpha >= beta) break;
        }
        return mine ? alpha : beta;
    }

    private int material(boolean white) {
        int sum = 0;
        for (int[] row : board) {
            for (int p : row) {
                // Men count 1 and kings 3, positive for the given side: two white men and a black
                // king give -1 for white.
                if (p != 0) sum += (p > 2 ? 3 : 1) * (isWhite(p) == white ? 1 : -1);
            }
        }
        return sum;
    }

    private CheckersGame after(int[] step) {
        CheckersGame next = new CheckersGame();
        // Rows are cloned so the copy never changes this board; winner and scores start at zero in
        // the copy.
        for (int y = 0; y < 8; y++) next.board[y] = board[y].clone();
        next.whiteTurn = whiteTurn;
        next.activeChainX = activeChainX;
        next.activeChainY = activeChainY;
        next.apply(step[0], step[1], step[2], step[3]);
        return next;
    }

    // The side to move's steps; only captures when one exists, only the chaining piece's during a chain
    private List<int[]> legalSteps() {
        List<int[]> steps = new ArrayList<>();
        List<int[]> captures = new ArrayList<>();
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                int p = board[y][x];
                boolean chaining = activeChainX == x && activeChainY == y;
                if (p != 0 && isWhite(p) == whiteTurn && (activeChainX == -1 || chaining)) addSteps(x, y, steps, captures);
            }
        }
        // Captures are compulsory and hide all plain steps; during a chain only the chaining piece
        // was scanned, and only its captures count.
        return captures.isEmpty() && activeChainX == -1 ? steps : captures;
    }

    private void addSteps(int x, int y, List<int[]> steps, List<int[]> captures) {
        int p = board[y][x];
        boolean king = p > 2;
        int forward = isWhite(p) ? -1 : 1;
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dy = -1; dy <= 1; dy += 2) {
                // A man looks one square ahead, a king along the whole free diagonal
                int cx = x + dx, cy = y + dy;
                while (inside(cx, cy) && board[cy][cx] == 0) {
                    if (king || dy == forward) steps.add(new int[]{x, y, cx, cy});
                    if (!king) break;
                    cx += dx; cy += dy;
                }
                // Here (cx, cy) is the first non-empty square on the diagonal, or for a man the
                // empty square it could step to; anything but an enemy piece there means no
                // capture this way.
                if (!inside(cx, cy) || board[cy][cx] == 0 || isWhite(board[cy][cx]) == isWhite(p)) continue;
                // An enemy piece: land on the empty squares behind it (a man on the first only)
                for (int lx = cx + dx, ly = cy + dy; inside(lx, ly) && board[ly][lx] == 0; lx += dx, ly += dy) {
                    captures.add(new int[]{x, y, lx, ly});
                    if (!king) break;
                }
            }
        }
    }

    private int[] apply(int fx, int fy, int tx, int ty) {
        int p = board[fy][fx];
        board[fy][fx] = 0;
        boolean captured = false;
        int dx = Integer.signum(tx - fx), dy = Integer.signum(ty - fy);
        for (int x = fx + dx, y = fy + dy; x != tx; x += dx, y += dy) {
            if (board[y][x] != 0) { board[y][x] = 0; captured = true; }
        }
        // One point per capturing step, whatever number of squares were cleared.
        if (captured && isWhite(p)) whiteScore++;
        else if (captured) blackScore++;
        // Crowning comes before the chain check, so a man reaching the far row mid-capture carries
        // on as a king.
        if (p == 1 && ty == 0) p = 3;
        if (p == 2 && ty == 7) p = 4;
        board[ty][tx] = p;

        List<int[]> more = new ArrayList<>();
        // Further captures are sought only after a capture and only from the landing square; plain
        // steps found there are discarded.
        if (captured) addSteps(tx, ty, new ArrayList<>(), more);
        activeChainX = more.isEmpty() ? -1 : tx;
        activeChainY = more.isEmpty() ? -1 : ty;
        if (more.isEmpty()) {
            whiteTurn = !whiteTurn;
            // The side now to move has no step, so the side that just moved wins: if white is now
            // to move, black (2) wins.
            if (legalSteps().isEmpty()) winner = whiteTurn ? 2 : 1;
        }
        return new int[]{fx, fy, tx, ty};
    }

    private static boolean isWhite(int p) { return p == 1 || p == 3; }

    private static boolean inside(int x, int y) { return x >= 0 && x < 8 && y >= 0 && y < 8; }
}
