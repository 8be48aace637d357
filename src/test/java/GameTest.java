/*
 * Starts the real MIDlet in headless MicroEmulator, takes its Main and Game, and drives them
 * through the same pointer and key handlers the device calls. Most tests jump straight to a screen
 * by setting M.GameScreen. They then assert the screen number, mSel, the board array or the move
 * count after each tap or key. Tap points assume a 240x320 screen, and board() sets a fixed 3x3
 * position so that each move can be traced exactly.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Drives the real game, started in MicroEmulator's headless mode, on a 240x320 screen. */
public class GameTest {

    Main main;
    Game game;
    Graphics g;

    @Before
    public void start() {
        System.setProperty("java.awt.headless", "true");
        // GameScreen is static, so it is put back to the logo before each start.
        M.GameScreen = 0;
        // The options ask for an in-memory record store and a 240x320 device, with the app loaded
        // by the system class loader.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "Puzzle"});
        // Relies on the emulator having created Puzzle and run startApp, so that mMain is already
        // set.
        main = ((Puzzle) MIDletBridge.getCurrentMIDlet()).mMain;
        game = main.mGame;
        g = Image.createImage(240, 320).getGraphics();
    }

    void tap(int x, int y) {
        main.pointerPressed(x, y);
        main.pointerReleased(x, y);
    }

    void key(int gameAction) {
        main.keyReleased(main.getKeyCode(gameAction));
    }

    // Cell k of a 3x3 board of 60x80 tiles, and thumbnail k of the image-select grid.
    void tapCell(int k) {
        // Cell centres are 62 px apart: cell 4 is tapped at (92, 122) and cell 8 at (154, 204).
        tap(30 + 62 * (k % 3), 40 + 82 * (k / 3));
    }

    void board(int[] cells) {
        // totalBricks is set first because imgPart divides the picture by it; checkNumber 8 marks
        // the gap.
        main.totalBricks = 3;
        main.imgPart("wall0.jpg");
        main.checkNumber = 8;
        System.arraycopy(cells, 0, main.arr, 0, 9);
        main.mScore = 0;
        M.GameScreen = 8;
    }

    int pixel(Image image) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0];
    }

    @Test
    public void startShowsLogoThenSplashAndTapOpensMenu() {
        assertEquals(0, M.GameScreen);
        for (int i = 0; i < 100 && M.GameScreen == 0; i++) {
            game.draw(g);
        }
        assertEquals(1, M.GameScreen);
        assertTrue(game.counter > 50);
        tap(120, 160);
        assertEquals(6, M.GameScreen);
    }

    @Test
    public void menuRowsAndExitOpenTheirScreens() {
        int[] rows = {72, 131, 190, 249};
        // Row y centres step by 59 px. The rows lead to screens 10, 5, 11 and 3, and (204, 304)
        // leads to 7.
        int[] screens = {10, 5, 11, 3};
        for (int i = 0; i < 4; i++) {
            M.GameScreen = 6;
            tap(120, rows[i]);
            assertEquals(screens[i], M.GameScreen);
        }
        M.GameScreen = 6;
        tap(204, 304);
        assertEquals(7, M.GameScreen);

        // Keys: up from the first row wraps to scores, down then returns to puzzle.
        M.GameScreen = 6;
        key(Canvas.UP);
        assertEquals(4, main.mSel);
        // Key 56 moves the selection down, wrapping from the last row to row 1.
        main.keyReleased(56);
        assertEquals(1, main.mSel);
        main.keyReleased(56);
        key(Canvas.FIRE);
        assertEquals(5, M.GameScreen);
        M.GameScreen = 6;
        main.keyReleased(-7);
        assertEquals(7, M.GameScreen);
    }

    @Test
    public void infoScreensReturnToMenuAndScoresShowTheStore() {
        int[] screens = {5, 11, 3};
        for (int i = 0; i < 3; i++) {
            M.GameScreen = screens[i];
            main.mSel = 0;
            main.pointerReleased(200, 304);
            assertEquals(screens[i], M.GameScreen);
            tap(200, 304);
            assertEquals(6, M.GameScreen);
        }
        // Written straight to the store; drawing the scores screen reloads it into mScorePuzzle.
        main.mDb.Update_Score(17, 1);
        M.GameScreen = 3;
        game.draw(g);
        assertEquals(17, main.mScorePuzzle[1]);
    }

    @Test
    public void levelsSetGridSizeAndOpenImageSelect() throws Exception {
        int[] rows = {83, 155, 227};
        for (int i = 0; i < 3; i++) {
            M.GameScreen = 10;
            tap(120, rows[i]);
            assertEquals(12, M.GameScreen);
            assertEquals(3 + i, main.totalBricks);
            // Picking a level also loads the thumbnails, checked here by comparing thumbnail 8
            // with wall8.jpg.
            assertEquals(pixel(Image.createImage("/wall8.jpg")), pixel(main.mTex_sanny[8]));
        }
        M.GameScreen = 10;
        tap(204, 304);
        assertEquals(6, M.GameScreen);
    }

    @Test
    public void imageSelectOpensPlayByTapAndByKeys() throws Exception {
        main.totalBricks = 3;
        main.loadsunny();
        M.GameScreen = 12;
        tap(216, 304);
        assertEquals(10, M.GameScreen);

        M.GameScreen = 12;
        main.mScore = 9;
        tapCell(4);
        assertPlaying(4);

        M.GameScreen = 12;
        main.mSel = 0;
        main.mScore = 9;
        key(Canvas.RIGHT);
        key(Canvas.RIGHT);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertPlaying(5);
    }

    void assertPlaying(int k) throws Exception {
        assertEquals(8, M.GameScreen);
        assertEquals(k, main.currImg);
        assertEquals(0, main.mScore);
        assertEquals(60, main.mTex_Pic[0].getWidth());
        assertEquals(pixel(Image.createImage("/wall" + k + ".jpg")), pixel(main.mTex_Pic[8]));
        assertFalse(solved(3));
    }

    boolean solved(int n) {
        for (int i = 0; i < n * n; i++) {
            if (main.arr[i] != i) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void playSlidesTilesBesideTheGapOnly() {
        // The gap (8) is at cell 5. Tapping cell 4 beside it swaps the two and counts a move;
        // tapping the gap itself or the far cell 0 does nothing.
        board(new int[] {0, 1, 2, 3, 4, 8, 6, 7, 5});
        tapCell(4);
        assertArrayEquals(new int[] {0, 1, 2, 3, 8, 4, 6, 7, 5}, Arrays.copyOf(main.arr, 9));
        assertEquals(1, main.mScore);
        tapCell(4);
        tapCell(0);
        assertEquals(1, main.mScore);
        assertEquals(8, main.arr[4]);
        // UP slides the tile below the gap (7, from cell 7) into cell 4. Key 54 then slides 6
        // right into cell 7, for 3 moves in all.
        key(Canvas.UP);
        assertArrayEquals(new int[] {0, 1, 2, 3, 7, 4, 6, 8, 5}, Arrays.copyOf(main.arr, 9));
        main.keyReleased(54);
        assertEquals(6, main.arr[7]);
        assertEquals(3, main.mScore);
        tap(228, 304);
        assertEquals(4, M.GameScreen);
    }

    @Test
    public void solvingStoresTheBestForTheGrid() throws Exception {
        board(new int[] {0, 1, 2, 3, 4, 5, 6, 8, 7});
        main.mScore = 10;
        // Tile 7 slides into the gap, solving the board at 11 moves; the next draw sees this and
        // stores 11 in slot 0.
        tapCell(8);
        game.draw(g);
        assertEquals(2, M.GameScreen);
        assertEquals(11, main.mDb.Read_Score(0));

        board(new int[] {0, 1, 2, 3, 4, 5, 6, 8, 7});
        main.mScore = 20;
        // LEFT solves the same board at 21 moves, which is not better, so slot 0 keeps 11; a fresh
        // Main reads that value back.
        key(Canvas.LEFT);
        game.draw(g);
        assertEquals(2, M.GameScreen);
        assertEquals(11, main.mDb.Read_Score(0));
        assertEquals(11, new Main(main.mMidlet).mScorePuzzle[0]);

        tap(200, 304);
        assertEquals(6, M.GameScreen);
    }

    @Test
    public void pauseContinuesResetsPreviewsAndLeaves() {
        // A board no deal can give, so any deal differs from it.
        int[] cells = {1, 0, 2, 3, 4, 5, 6, 7, 8};
        board(cells);
        main.mScore = 5;
        M.GameScreen = 4;
        // Pause rows: 72 continues with the score kept, 131 deals again and zeroes it, 190
        // previews, and 249 leaves to the menu.
        tap(120, 72);
        assertEquals(8, M.GameScreen);
        assertEquals(5, main.mScore);

        M.GameScreen = 4;
        tap(120, 131);
        assertEquals(8, M.GameScreen);
        assertEquals(0, main.mScore);
        assertFalse(Arrays.equals(cells, Arrays.copyOf(main.arr, 9)));

        M.GameScreen = 4;
        tap(120, 190);
        assertEquals(13, M.GameScreen);
        tap(204, 304);
        assertEquals(4, M.GameScreen);
        tap(120, 249);
        assertEquals(6, M.GameScreen);
    }

    @Test
    public void adScreenSkipsToSplashOrLeavesForMoreGames() {
        M.GameScreen = 7;
        // Bottom-right skips to the splash. A tap at (50, 50) goes through moregames, which
        // destroys the MIDlet.
        tap(210, 300);
        assertEquals(1, M.GameScreen);
        M.GameScreen = 7;
        tap(50, 50);
        assertNotSame(main.mMidlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void everyDealIsShuffledAndSolvable() {
        for (int n = 3; n <= 5; n++) {
            main.totalBricks = n;
            for (int t = 0; t < 200; t++) {
                main.reset();
                assertEquals(n * n - 1, main.checkNumber);
                assertFalse(solved(n));
                // Reachable from the solved order when the permutation's parity equals that of
                // the gap's distance from its home cell.
                int inversions = 0;
                int gap = 0;
                for (int i = 0; i < n * n; i++) {
                    if (main.arr[i] == main.checkNumber) {
                        gap = i;
                    }
                    for (int j = i + 1; j < n * n; j++) {
                        if (main.arr[i] > main.arr[j]) {
                            inversions++;
                        }
                    }
                }
                // The gap id is the largest, so it counts in the inversions. The left side is the
                // gap's distance from the last cell: for n=3 with the gap at cell 5 it gives
                // (4-1-2)%2 = 1, so the inversions must be odd.
                assertEquals((2 * n - 2 - gap / n - gap % n) % 2, inversions % 2);
            }
        }
    }

    @Test
    public void noSlideWrapsBetweenRows() {
        // The gap at a row's start, then at a row's end; the tile beside it in the other row
        // stays, by tap and by key.
        int[][] boards = {{0, 1, 2, 8, 4, 5, 6, 7, 3}, {0, 1, 8, 3, 4, 5, 6, 7, 2}};
        int[] cells = {2, 3};
        int[] keys = {Canvas.RIGHT, Canvas.LEFT};
        for (int b = 0; b < 2; b++) {
            board(boards[b]);
            // The tile just before the gap in array order sits in the other row, so neither a tap
            // nor the key that would slide it may move it.
            tapCell(cells[b]);
            key(keys[b]);
            assertArrayEquals(boards[b], Arrays.copyOf(main.arr, 9));
            assertEquals(0, main.mScore);
        }
    }
}
