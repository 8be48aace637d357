import static org.junit.Assert.*;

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
        M.GameScreen = 0;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "Puzzle"});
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
        main.keyReleased(56);
        assertEquals(1, main.mSel);
        main.keyReleased(56);
        key(Canvas.FIRE);
        assertEquals(5, M.GameScreen);
        M.GameScreen = 6;
        main.keyReleased(-7);
        assertEquals(7, M.GameScreen);
    }
}
