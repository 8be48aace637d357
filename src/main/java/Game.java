/*
 * Runs the game's screen state machine on top of the shared state held by Main and the static
 * M.GameScreen. The host calls draw each frame and TouchEvent for each pointer or key event. Each
 * one branches on M.GameScreen, and the handlers move between screens by assigning it and by
 * updating mGR.mSel. Positions use a world space from -1 to 1 on both axes, which X and Y convert
 * to pixels. Drawing and hit testing repeat the same formulas, so a layout change has to be made
 * in both places. In play, mGR.arr maps each grid cell to a tile id and mGR.checkNumber marks the
 * gap; each move adds one to mScore, and a solved board sends control to GameOverCond, which
 * stores the lowest move count for each grid size.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and handles input for the screen chosen by GameScreen: 0 logo, 1 splash, 2 game over, 3
 * scores, 4 pause, 5 help, 6 main menu, 7 ad, 8 play, 9 wait before play, 10 level, 11
 * about, 12 image select, 13 preview. mSel holds the highlighted choice for the current screen.
 */
public class Game {

    /**
     * Shared game object that owns every image, the selection index, the score, the tile array,
     * the grid size and the score store.
     */
    Main mGR;
    /**
     * Frame counter that nothing here ever resets. The logo and wait screens add one per frame and
     * leave once it passes 50, and the image select screen uses its parity to blink the frame.
     */
    int counter = 0;

    // Constructor
    Game(Main m) throws IOException {
        mGR = m;
    }

    /**
     * Paints one frame for the current screen. It is also where timed screen changes and the
     * solved-board check take place, because DrawGamePlay can switch to the game over screen.
     */
    public void draw(Graphics gl) {
        switch (M.GameScreen) {
            case 0:
                // The logo stays until counter reaches 51, which is 51 calls to draw at this
                // screen.
                counter++;
                gl.drawImage(mGR.mTex_Logo, X(0), Y(0), Graphics.VCENTER | Graphics.HCENTER);
                if (counter > 50) {
                    M.GameScreen = 1;
                }
                break;
            case 1:
                gl.drawImage(mGR.mTex_Splash, X(0), Y(0), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 2:
                DrawGameOver(gl);
                break;
            case 3:
                DrawScore(gl);
                break;
            case 4:
                DrawPause(gl);
                break;
            case 5:
                gl.drawImage(mGR.mTex_uibg, X(0), Y(0), Graphics.HCENTER | Graphics.VCENTER);
                gl.drawImage(mGR.mTexHelpTxt, X(0), Y(0), Graphics.HCENTER | Graphics.VCENTER);
                // The help and about pages draw the same back button as the scores page. Their
                // input goes to HandleGameOver, which tests this bottom-right button area.
                gl.drawImage(mGR.mTex_smallbutton, X(0.6f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
                gl.drawImage(mGR.mTex_backicon, X(0.41f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
                gl.drawImage(mGR.mTex_back, X(0.73f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 6:
                DrawMainMenu(gl);
                break;
            case 7:
                gl.drawImage(mGR.mTex_Ad, X(0), Y(0), Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 8:
                DrawGamePlay(gl);
                break;
            case 9:
                // Nothing is drawn on this screen. It only counts frames and then switches to
                // play.
                counter++;
                if (counter > 50) {
                    M.GameScreen = 8;
                }
                break;
            case 10:
                DrawLevel(gl);
                break;
            case 11:
                gl.drawImage(mGR.mTex_uibg, X(0), Y(0), Graphics.HCENTER | Graphics.VCENTER);
                gl.drawImage(mGR.mTexAboutTxt, X(0), Y(0), Graphics.HCENTER | Graphics.VCENTER);
                gl.drawImage(mGR.mTex_smallbutton, X(0.6f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
                gl.drawImage(mGR.mTex_backicon, X(0.41f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
                gl.drawImage(mGR.mTex_back, X(0.73f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 12:
                DrawSelImg(gl);
                break;
            case 13:
                DrawPreview(gl);
                break;

        }


    }

    // event: 0 = pointer down, 2 = pointer up, 4 = key released (x holds the key code)
    public boolean TouchEvent(int event, int x, int y) {
        // Routes an event to the handler for the current screen. Screens 0 and 9 have no case, so
        // their input is ignored, and the logo still advances on its own in draw.
        switch (M.GameScreen) {
            case 1:
                HandleSplash(event, x, y);
                break;
            case 2:
            case 5:
            case 11:
            // Game over, help, about and scores share one handler because each offers only the
            // bottom-right button, which returns to the main menu.
            case 3:
                HandleGameOver(event, x, y);
                break;
            case 6:
                HandleMainMenu(event, x, y);
                break;
            case 7:
                HandleAd(event, x, y);
                break;
            case 4:
                HandlePause(event, x, y);
                break;
            case 12:
                HandleSelImg(event, x, y);
                break;
            case 13:
                HandlePreview(event, x, y);
                break;
            case 8:
                HandleGame(event, x, y);
                break;
            case 10:
                HandleLevel(event, x, y);
                break;
        }
        // The handlers' return values are discarded here, so the caller always receives true.
        return true;


    }
    //--------------------------- Main - Sub Menu -----------------------------------------------------//

    void DrawMainMenu(Graphics gl) {
        // Draws four stacked buttons at world Y 0.55, 0.18, -0.19 and -0.56, which is 0.37 apart.
        // The highlighted overlay goes on row i when mSel equals i + 1, so mSel 0 leaves every row
        // plain.
        gl.drawImage(mGR.mTex_uibg, X(0), Y(0), Graphics.HCENTER | Graphics.VCENTER);
        for (int i = 0; i < 4; i++) {
            gl.drawImage(mGR.mTex_buttonde, X(0.0f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
            switch (i) {
                case 0:
                    if (mGR.mSel == 1) {
                        gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    gl.drawImage(mGR.mTex_puzzleicon, X(-0.35f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    gl.drawImage(mGR.mTex_puzzle, X(0.3f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 1:
                    if (mGR.mSel == 2) {
                        gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    gl.drawImage(mGR.mTex_helpicon, X(-0.35f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    gl.drawImage(mGR.mTex_help, X(0.3f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 2:
                    if (mGR.mSel == 3) {
                        gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    gl.drawImage(mGR.mTex_abouticon, X(-0.35f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    gl.drawImage(mGR.mTex_about, X(0.3f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 3:
                    if (mGR.mSel == 4) {
                        gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    gl.drawImage(mGR.mTex_scoreicon, X(-0.35f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    gl.drawImage(mGR.mTex_score, X(0.3f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    break;
            }
        }
        // The exit button sits at the bottom right, and its icon and label are placed inside it.
        gl.drawImage(mGR.mTex_smallbutton, X(0.6f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
        gl.drawImage(mGR.mTex_exiticon, X(0.47f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
        gl.drawImage(mGR.mTex_exit, X(0.7f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);

    }

    /**
     * Handles both touch and keys for the main menu. A press picks a row, a key moves through the
     * rows, and a release, FIRE, '5' or the right soft key opens the chosen screen.
     */
    boolean HandleMainMenu(int event, int x, int y) {

        if (event != 4) {
            if (event == 0) {
                // Clearing mSel first means a press that misses every row selects nothing, so the
                // release that follows opens no screen.
                mGR.mSel = 0;
                for (int i = 0; i < 4; i++) {
                    // The hit box is centred on each row with half-extents of one third of the
                    // button image, plus 4 pixels on each side. For example, with a 180-pixel-wide
                    // button the accepted x range is X(0) ± 64.
                    if (CircRectsOverlap(X(0.0f), Y(0.55f - i * 0.37f), mGR.mTex_buttonde.getWidth() / 3, mGR.mTex_buttonde.getHeight() / 3, x, y, 4.0f)) {
                        mGR.mSel = i + 1;
                    }
                }
            }
            // The exit button selects 5, tested as HandleLevel tests its back button.
            if (CircRectsOverlap(X(0.7f), Y(-0.9f), mGR.mTex_smallbutton.getWidth() / 2, mGR.mTex_smallbutton.getHeight() / 2, x, y, 4.0f)) {
                mGR.mSel = 5;
            }
        }
        if (event == 4) {

            // Key navigation wraps through 1 to 4. From mSel 5 (exit), DOWN goes to 1 and UP goes
            // to 4.
            if (x == Canvas.DOWN || x == Canvas.KEY_NUM8) {
                if (mGR.mSel < 4) {
                    mGR.mSel++;
                } else {
                    mGR.mSel = 1;
                }
            }
            if (x == Canvas.UP || x == Canvas.KEY_NUM2) {
                if (mGR.mSel > 1) {
                    mGR.mSel--;
                } else {
                    mGR.mSel = 4;
                }
            }
            // The right soft key does what exit does.
            if (y == -7) {
                mGR.mSel = 5;
            }
        }
        // An exit picked by soft key sets mSel to 5 just above, so the same switch sends it to the
        // ad screen. A release also acts here even when the pointer has moved off the row, because
        // it acts on mSel as the press left it.
        if (event == 2 || (event == 4 && (x == Canvas.FIRE || x == Canvas.KEY_NUM5 || y == -7))) {
            switch (mGR.mSel) {
                case 1:
                    M.GameScreen = 10;
                    break;
                case 2:
                    M.GameScreen = 5;
                    break;
                case 3:
                    M.GameScreen = 11;
                    break;
                case 4:
                    M.GameScreen = 3;
                    break;
                case 5:
                    // Exit leaves through the ad screen, whose skip returns to the splash.
                    M.GameScreen = 7;
                    break;
            }
            // mSel is set back to 1 even when it was 0 and nothing opened, so the next key press
            // starts from the first row.
            mGR.mSel = 1;
        }
        return true;
    }
    //--------------------------- Pause - Sub Menu -----------------------------------------------------//

    void DrawPause(Graphics gl) {
        // The pause menu uses the same four-row layout as the main menu: continue, reset, preview
        // and menu.
        gl.drawImage(mGR.mTex_uibg, X(0), Y(0), Graphics.HCENTER | Graphics.VCENTER);
        for (int i = 0; i < 4; i++) {
            gl.drawImage(mGR.mTex_buttonde, X(0.0f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
            switch (i) {
                case 0:
                    if (mGR.mSel == 1) {
                        gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    gl.drawImage(mGR.mTex_playicon, X(-0.35f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    gl.drawImage(mGR.mTex_continue, X(0.3f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 1:
                    if (mGR.mSel == 2) {
                        gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    gl.drawImage(mGR.mTex_reseticon, X(-0.35f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    gl.drawImage(mGR.mTex_reset, X(0.3f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 2:
                    if (mGR.mSel == 3) {
                        gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    gl.drawImage(mGR.mTex_previewicon, X(-0.35f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    gl.drawImage(mGR.mTex_preview, X(0.3f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 3:
                    if (mGR.mSel == 4) {
                        gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    gl.drawImage(mGR.mTex_menuicon, X(-0.35f), Y(0.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    gl.drawImage(mGR.mTex_menu, X(0.3f), Y(.55f - i * 0.37f), Graphics.HCENTER | Graphics.VCENTER);
                    break;

            }
        }
    }

    /**
     * Handles the pause menu the same way HandleMainMenu handles its menu, with the same row hit
     * boxes. There is no exit row and no soft-key branch.
     */
    boolean HandlePause(int event, int x, int y) {

        // A press clears mSel and then selects the row under the pointer, if there is one. Any
        // other pointer event leaves the selection as it is.
        if (event != 4) {
            if (event == 0) {
                mGR.mSel = 0;

                for (int i = 0; i < 4; i++) {
                    if (CircRectsOverlap(X(0.0f), Y(0.55f - i * 0.37f), mGR.mTex_buttonde.getWidth() / 3, mGR.mTex_buttonde.getHeight() / 3, x, y, 4.0f)) {
                        mGR.mSel = i + 1;

                    }
                }
            }
        }
            if (event == 4) {

                // Key navigation wraps through 1..4.
                if (x == Canvas.DOWN || x == Canvas.KEY_NUM8) {
                    if (mGR.mSel < 4) {
                        mGR.mSel++;
                    } else {
                        mGR.mSel = 1;
                    }
                }
                if (x == Canvas.UP || x == Canvas.KEY_NUM2) {
                    if (mGR.mSel > 1) {
                        mGR.mSel--;

                    } else {
                        mGR.mSel = 4;
                    }

                }

            }
            // A release acts on whatever the press selected; keys use FIRE or '5'. mSel
            // goes back to 1, so the next screen opens with its first row highlighted.
            if (event == 2 || (event == 4 && (x == Canvas.FIRE || x == Canvas.KEY_NUM5))) {
                switch (mGR.mSel) {
                    case 1:
                        M.GameScreen = 8;
                        break;
                    case 2:

                        // Reset zeroes the move count and calls reset, which prepares a new round,
                        // before play resumes.
                        mGR.mScore = 0;
                        mGR.reset();
                        M.GameScreen = 8;
                        break;
                    case 3:
                        // The preview screen shows the full picture, and its back button returns
                        // here to the pause screen.
                        M.GameScreen = 13;
                        break;
                    case 4:
                        M.GameScreen = 6;
                        break;
                }
                mGR.mSel = 1;
            }
            return true;
        }

        //--------------------------- Score - Sub Menu -----------------------------------------------------//

        void DrawScore (Graphics gl){
            // Draws the best move count for easy, medium and hard. Each value is read again from
            // mDb on every frame and cached in mScorePuzzle, which GameOverCond also compares
            // against.
            gl.drawImage(mGR.mTex_uibg, X(0), Y(0), Graphics.HCENTER | Graphics.VCENTER);
            for (int i = 0; i < 3; i++) {
                mGR.mScorePuzzle[i] = mGR.mDb.Read_Score(i);
                gl.drawImage(mGR.mTex_buttonde, X(0.0f), Y(0.33f - i * 0.29f), Graphics.HCENTER | Graphics.VCENTER);
                switch (i) {
                    case 0:
                        gl.drawImage(mGR.mTex_scorebox, X(-0.42f), Y(0.33f - i * 0.29f), Graphics.HCENTER | Graphics.VCENTER);
                        gl.drawImage(mGR.mTex_easy, X(0.3f), Y(.33f - i * 0.29f), Graphics.HCENTER | Graphics.VCENTER);
                        // A stored 0 means no result yet, so the score box is left empty.
                        if (mGR.mScorePuzzle[0] != 0) {
                            String str = mGR.mScorePuzzle[0] + "";
                            // dx is half the pixel width of the number, and only dx / 2 is
                            // subtracted. For example, with 10-pixel glyphs a three-digit score
                            // gives dx = 15, so the number starts 7 pixels left of X(-0.52).
                            int dx = (str.length() * (mGR.ImgFont.getWidth() / 10)) / 2;
                            drawNumber(gl, mGR.mScorePuzzle[0], X(-0.42f - 0.1f) - dx / 2, Y(0.33f - i * 0.29f));
                        }
                        break;
                    case 1:
                        gl.drawImage(mGR.mTex_scorebox, X(-0.42f), Y(0.33f - i * 0.29f), Graphics.HCENTER | Graphics.VCENTER);
                        gl.drawImage(mGR.mTex_medium, X(0.3f), Y(.33f - i * 0.29f), Graphics.HCENTER | Graphics.VCENTER);
                        if (mGR.mScorePuzzle[1] != 0) {
                            String str = mGR.mScorePuzzle[1] + "";
                            int dx = (str.length() * (mGR.ImgFont.getWidth() / 10)) / 2;
                            drawNumber(gl, mGR.mScorePuzzle[1], X(-0.42f - 0.1f) - dx / 2, Y(0.33f - i * 0.29f));
                        }
                        break;
                    case 2:
                        gl.drawImage(mGR.mTex_scorebox, X(-0.42f), Y(0.33f - i * 0.29f), Graphics.HCENTER | Graphics.VCENTER);
                        gl.drawImage(mGR.mTex_hard, X(0.3f), Y(.33f - i * 0.29f), Graphics.HCENTER | Graphics.VCENTER);
                        if (mGR.mScorePuzzle[2] != 0) {
                            String str = mGR.mScorePuzzle[2] + "";
                            int dx = (str.length() * (mGR.ImgFont.getWidth() / 10)) / 2;
                            drawNumber(gl, mGR.mScorePuzzle[2], X(-0.42f - 0.1f) - dx / 2, Y(0.33f - i * 0.29f));
                        }
                        break;
                }
            }
            gl.drawImage(mGR.mTex_smallbutton, X(0.6f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
            gl.drawImage(mGR.mTex_backicon, X(0.41f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
            gl.drawImage(mGR.mTex_back, X(0.73f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
        }

        //--------------------------- Preview -----------------------------------------------------//

        void DrawPreview (Graphics gl){
            // Shows the whole selected picture, mTex_BigSanny, behind a back button.
            gl.drawImage(mGR.mTex_BigSanny, X(0), Y(0), Graphics.HCENTER | Graphics.VCENTER);
            gl.drawImage(mGR.mTex_smallbutton, X(0.6f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
            gl.drawImage(mGR.mTex_backicon, X(0.39f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
            gl.drawImage(mGR.mTex_back, X(0.71f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);

        }

        /**
         * A press on the back area marks mSel 1, and a release on it, or the key whose y is -7,
         * returns to the pause screen.
         */
        boolean HandlePreview ( int event, int x, int y){
            if (event == 0) {
                if (CircRectsOverlap(X(0.7f), Y(-0.9f), mGR.mTex_buttonde.getWidth() / 2, mGR.mTex_smallbutton.getHeight() / 2, x, y, 4.0f)) {
                    mGR.mSel = 1;
                }
            }
            // The release is tested against a box centred at X(0.75f), not at X(0.7f) where the
            // press is tested. A release counts only if it lands in both areas, and mSel must
            // already be 1.
            if ((event == 2 && CircRectsOverlap(X(0.75f), Y(-0.9f), mGR.mTex_buttonde.getWidth() / 2, mGR.mTex_smallbutton.getHeight() / 2, x, y, 4.0f) && mGR.mSel == 1)
                    || (event == 4 && -7 == y)) {
                M.GameScreen = 4;
                mGR.mSel = 1;

            }
            return true;
        }

        //--------------------------- Level - Sub Menu -----------------------------------------------------//

        void DrawLevel (Graphics gl){
            // Draws three buttons for the grid sizes at world Y 0.48, 0.03 and -0.42, which is
            // 0.45 apart.
            gl.drawImage(mGR.mTex_uibg, X(0), Y(0), Graphics.HCENTER | Graphics.VCENTER);
            for (int i = 0; i < 3; i++) {
                gl.drawImage(mGR.mTex_buttonde, X(0.0f), Y(0.48f - i * 0.45f), Graphics.HCENTER | Graphics.VCENTER);
                switch (i) {
                    case 0:
                        if (mGR.mSel == 1) {
                            gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(.48f - i * 0.45f), Graphics.HCENTER | Graphics.VCENTER);
                        }
                        gl.drawImage(mGR.mTex_3x3icon, X(-0.35f), Y(0.48f - i * 0.45f), Graphics.HCENTER | Graphics.VCENTER);
                        gl.drawImage(mGR.mTex_easy, X(0.3f), Y(.48f - i * 0.45f), Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 1:
                        if (mGR.mSel == 2) {
                            gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(.48f - i * 0.45f), Graphics.HCENTER | Graphics.VCENTER);
                        }
                        gl.drawImage(mGR.mTex_4x4icon, X(-0.35f), Y(0.48f - i * 0.45f), Graphics.HCENTER | Graphics.VCENTER);
                        gl.drawImage(mGR.mTex_medium, X(0.3f), Y(.48f - i * 0.45f), Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 2:
                        if (mGR.mSel == 3) {
                            gl.drawImage(mGR.mTex_buttonse, X(0.0f), Y(.48f - i * 0.45f), Graphics.HCENTER | Graphics.VCENTER);
                        }
                        gl.drawImage(mGR.mTex_5x5icon, X(-0.35f), Y(0.48f - i * 0.45f), Graphics.HCENTER | Graphics.VCENTER);
                        gl.drawImage(mGR.mTex_hard, X(0.3f), Y(.48f - i * 0.45f), Graphics.HCENTER | Graphics.VCENTER);
                        break;
                }
            }
            gl.drawImage(mGR.mTex_smallbutton, X(0.6f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
            gl.drawImage(mGR.mTex_backicon, X(0.41f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
            gl.drawImage(mGR.mTex_back, X(0.73f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);

        }

        /**
         * Chooses the grid size. Rows 1 to 3 set totalBricks to 3, 4 or 5 tiles per side and open
         * image select, and mSel 5 (the back button) returns to the main menu.
         */
        boolean HandleLevel ( int event, int x, int y) {

            if (event != 4) {
                if (event == 0) {
                    mGR.mSel = 0;
                    for (int i = 0; i < 3; i++) {
                        if (CircRectsOverlap(X(0.0f), Y(0.48f - i * 0.45f), mGR.mTex_buttonde.getWidth() / 3, mGR.mTex_buttonde.getHeight() / 3, x, y, 4.0f)) {
                            mGR.mSel = i + 1;

                        }
                    }
                }
                // The back button test also runs for move events, so dragging onto the button sets
                // mSel to 5 without a new press.
                if (CircRectsOverlap(X(0.7f), Y(-0.9f), mGR.mTex_smallbutton.getWidth() / 2, mGR.mTex_smallbutton.getHeight() / 2, x, y, 4.0f)) {
                    mGR.mSel = 5;
                }
            }
            if (event == 4) {

                if (x == Canvas.DOWN || x == Canvas.KEY_NUM8) {
                    if (mGR.mSel < 3) {
                        mGR.mSel++;
                    } else {
                        mGR.mSel = 1;
                    }
                }
                if (x == Canvas.UP || x == Canvas.KEY_NUM2) {
                    if (mGR.mSel > 1) {
                        mGR.mSel--;

                    } else {
                        mGR.mSel = 3;
                    }
                }
                // The key whose y is -7 leaves for the main menu at once, without waiting for the
                // confirm step below.
                if (y == -7) {
                    M.GameScreen = 6;
                    mGR.mSel = 1;
                }

            }
            if (event == 2 || (event == 4 && (x == Canvas.FIRE || x == Canvas.KEY_NUM5))) {
                switch (mGR.mSel) {

                    case 1:
                        // loadsunny runs before the screen changes, so the thumbnails in
                        // mTex_sanny are ready for the first DrawSelImg.
                        mGR.loadsunny();
                        M.GameScreen = 12;
                        mGR.totalBricks = 3;
                        break;

                    case 2:
                        mGR.loadsunny();
                        M.GameScreen = 12;
                        mGR.totalBricks = 4;
                        break;
                    case 3:
                        mGR.loadsunny();
                        M.GameScreen = 12;
                        mGR.totalBricks = 5;
                        break;
                    case 5:
                        M.GameScreen = 6;
                        break;
                }
            }
            return true;
        }

        //--------------------------- Select Img - Sub Menu -----------------------------------------------------//

        void DrawSelImg (Graphics gl){
            // On this screen mSel is a 0-based cell index from 0 to 8 in a 3x3 grid, with row mSel
            // / 3 and column mSel % 3. The menus use 1-based indexes instead.
            counter++;
            int i = 0;
            int j = 0;
            int k = 0;
            for (i = 0; i < 3; i++) {
                for (j = 0; j < 3; j++) {
                    if (mGR.mTex_sanny[k] != null) {
                        // The cell centre is derived from the size of thumbnail 0. Width 2 in
                        // world units spans mMaxX pixels, so getWidth()/mMaxX is half a thumbnail,
                        // and getWidth()/(0.5f*mMaxX) is a whole one. The first column therefore
                        // starts half a thumbnail in from the left edge, and each further column
                        // adds one thumbnail plus 0.02. Rows work the same way downward from the
                        // top, with a 0.015 gap.
                        gl.drawImage(mGR.mTex_sanny[k], X(-1 + mGR.mTex_sanny[0].getWidth() / mGR.mMaxX + j * (0.02f + mGR.mTex_sanny[0].getWidth() / (0.5f * mGR.mMaxX))),
                                Y(1 - mGR.mTex_sanny[0].getHeight() / mGR.mMaxY - i * (0.015f + mGR.mTex_sanny[0].getHeight() / (0.5f * mGR.mMaxY))), Graphics.HCENTER | Graphics.VCENTER);
                        System.out.println("Value of sunny Width" + mGR.mTex_sanny[k].getWidth() + "Heighttttt==" + mGR.mTex_sanny[k].getHeight());

                        // The selection frame is drawn only when counter is even, so it blinks by
                        // appearing on every other frame.
                        if (k == mGR.mSel && counter % 2 == 0) {
                            gl.drawImage(mGR.mTex_Frame, X(-1 + mGR.mTex_sanny[0].getWidth() / mGR.mMaxX + j * (0.02f + mGR.mTex_sanny[0].getWidth() / (0.5f * mGR.mMaxX))),
                                    Y(1 - mGR.mTex_sanny[0].getHeight() / mGR.mMaxY - i * (0.015f + mGR.mTex_sanny[0].getHeight() / (0.5f * mGR.mMaxY))), Graphics.HCENTER | Graphics.VCENTER);

                        }
                    }
                    k++;
                }
            }
            gl.drawImage(mGR.mTex_backicon, X(0.8f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
        }

        /**
         * Touch picks an image with a release over a thumbnail, and keys move or confirm through
         * keyImgSel. Either way the chosen picture is cut into tiles and play begins with a score
         * of 0.
         */
        boolean HandleSelImg ( int event, int x, int y) {
            int i = 0;
            int j = 0;
            int k = 0;
            int curr = -1;
            if (event == 4) {
                keyImgSel(x);
            }
            switch (event) {
                case 2:
                    // The back test comes first, and the break that follows skips the thumbnail
                    // loop. mSel 0 then leaves the level menu with no row highlighted.
                    if (CircRectsOverlap(X(0.8f), Y(-0.9f), mGR.mTex_back.getWidth() / 2, mGR.mTex_back.getHeight() / 2, x, y, 4.0f)) {
                        M.GameScreen = 10;
                        mGR.mSel = 0;
                        break;
                    }
                    // Both loop conditions test curr == -1, so the scan stops at the first
                    // thumbnail that contains the point. k counts cells row by row, so its value
                    // at a hit is row * 3 + column.
                    for (i = 0; i < 3 && curr == -1; i++) {
                        for (j = 0; j < 3 && curr == -1; j++) {
                            if (CircRectsOverlap(X(-1 + mGR.mTex_sanny[0].getWidth() / mGR.mMaxX + j * (0.02f + mGR.mTex_sanny[0].getWidth() / (0.5f * mGR.mMaxX))),
                                    Y(1 - mGR.mTex_sanny[0].getHeight() / mGR.mMaxY - i * (0.015f + mGR.mTex_sanny[0].getHeight() / (0.5f * mGR.mMaxY))), mGR.mTex_sanny[0].getWidth() / 2, mGR.mTex_sanny[0].getHeight() / 2, x, y, 4.0f)) {

                                curr = k;
                                // The image file name is built from the cell index. For example,
                                // cell 4 loads "wall4.jpg".
                                mGR.imgPart("wall" + k + ".jpg");
                                mGR.currImg = k;
                                mGR.mScore = 0;
                                mGR.reset();
                                M.GameScreen = 8;
                            }
                            k++;
                        }
                    }
                    break;
            }
            return false;
        }

        /**
         * Moves mSel within the 3x3 thumbnail grid without wrapping. UP needs a row above (mSel /
         * 3 > 0), LEFT needs a column to the left, and so on. For example, from cell 5 (row 1,
         * column 2) RIGHT does nothing and DOWN goes to 8.
         */
        void keyImgSel (int key) {

            switch (key) {

                case Canvas.UP:
                case Canvas.KEY_NUM2: // up

                    if (mGR.mSel / 3 > 0) {
                        mGR.mSel -= 3;
                    }
                    break;

                case Canvas.LEFT:
                case Canvas.KEY_NUM4: // left

                    if (mGR.mSel % 3 > 0) {
                        mGR.mSel--;
                    }
                    break;

                case Canvas.RIGHT:
                case Canvas.KEY_NUM6: // right

                    if (mGR.mSel % 3 < 2) {
                        mGR.mSel++;
                    }
                    break;

                case Canvas.DOWN:
                case Canvas.KEY_NUM8: // down

                    if (mGR.mSel / 3 < 2) {
                        mGR.mSel += 3;
                    }
                    break;

                case Canvas.FIRE:
                case Canvas.KEY_NUM5: // fire

                    // The range check means FIRE does nothing unless mSel names one of the nine
                    // cells.
                    if (mGR.mSel >= 0 && mGR.mSel < 9) {
                        int k = mGR.mSel;
                        mGR.imgPart("wall" + k + ".jpg");
                        mGR.currImg = k;
                        mGR.mScore = 0;
                        mGR.reset();
                        M.GameScreen = 8;
                    }
                    break;

            }
        }

        //--------------------------- Game Over Menu -----------------------------------------------------//

        void DrawGameOver (Graphics gl){

            // The final move count is drawn to the left of the Move label. Unlike DrawScore, the
            // whole dx is subtracted here.
            String str = mGR.mScore + "";
            int dx = (str.length() * (mGR.ImgFont.getWidth() / 10)) / 2;
            // mTex_BigSanny is checked for null, so this screen can be drawn without the full
            // picture behind it.
            if (mGR.mTex_BigSanny != null) {
                gl.drawImage(mGR.mTex_BigSanny, X(0), Y(0), Graphics.VCENTER | Graphics.HCENTER);
            }
            gl.drawImage(mGR.mTex_Move, X(0), Y(-0.5f), Graphics.HCENTER | Graphics.VCENTER);
            drawNumber(gl, mGR.mScore, X(-0.28f) - dx, Y(-0.45f));
            gl.drawImage(mGR.mTex_smallbutton, X(0.6f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
            gl.drawImage(mGR.mTex_menu, X(0.65f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
        }

        /**
         * Shared by the game over, help, about and scores screens. A press on the bottom-right
         * button sets mSel to 1, and a release that also lands in the box centred at X(0.75f), or
         * the key whose y is -7, returns to the main menu.
         */
        boolean HandleGameOver ( int event, int x, int y) {
            if (event == 0) {
                if (CircRectsOverlap(X(0.6f), Y(-0.9f), mGR.mTex_smallbutton.getWidth() / 2, mGR.mTex_smallbutton.getHeight() / 2, x, y, 4.0f)) {
                    mGR.mSel = 1;
                }
            }
            if ((event == 2 && mGR.mSel == 1 && CircRectsOverlap(X(0.75f), Y(-0.9f), mGR.mTex_smallbutton.getWidth() / 2, mGR.mTex_smallbutton.getHeight() / 2, x, y, 4.0f))
                    || (event == 4 && -7 == y)) {
                M.GameScreen = 6;
                mGR.mSel = 1;

            }
            return false;
        }

        /**
         * Ends a round by switching to the game over screen and saving mScore as the best for the
         * current grid size. A lower count is better, and 0 marks an empty slot. For example, a
         * stored 40 and a finish in 32 moves writes 32 to slot 0 for the 3x3 grid, while a finish
         * in 45 leaves 40.
         */
        void GameOverCond () {
            M.GameScreen = 2;

            // Each grid size updates both the cached mScorePuzzle entry and the value kept in mDb.
            // Only a totalBricks of 3, 4 or 5 writes anything.
            if (mGR.totalBricks == 3 && (mGR.mScorePuzzle[0] > mGR.mScore || mGR.mScorePuzzle[0] == 0)) {
                mGR.mScorePuzzle[0] = mGR.mScore;
                mGR.mDb.Update_Score(mGR.mScore, 0);
            }
            if (mGR.totalBricks == 4 && (mGR.mScorePuzzle[1] > mGR.mScore || mGR.mScorePuzzle[1] == 0)) {
                mGR.mScorePuzzle[1] = mGR.mScore;
                mGR.mDb.Update_Score(mGR.mScore, 1);
            }
            if (mGR.totalBricks == 5 && (mGR.mScorePuzzle[2] > mGR.mScore || mGR.mScorePuzzle[2] == 0)) {
                mGR.mScorePuzzle[2] = mGR.mScore;
                mGR.mDb.Update_Score(mGR.mScore, 2);
            }
        }

        //--------------------------- Game Play -----------------------------------------------------//

        void DrawGamePlay (Graphics gl){

            // Draws the board row by row, where cell k = i * totalBricks + j shows the tile image
            // arr[k]. The cell that holds checkNumber is skipped, which leaves the gap.
            int i = 0;
            int j = 0;
            int k = 0;
            boolean unsolved = false;
            for (i = 0; i < mGR.totalBricks; i++) {
                for (j = 0; j < mGR.totalBricks; j++) {

                    // The layout formula matches DrawSelImg but uses the size of tile 0, so the
                    // tiles shrink as totalBricks grows.
                    if (mGR.arr[k] != mGR.checkNumber && mGR.mTex_Pic[mGR.arr[k]] != null) {
                        gl.drawImage(mGR.mTex_Pic[mGR.arr[k]], X(-1 + mGR.mTex_Pic[0].getWidth() / mGR.mMaxX + j * (0.02f + mGR.mTex_Pic[0].getWidth() / (0.5f * mGR.mMaxX))),
                                Y(1 - mGR.mTex_Pic[0].getHeight() / mGR.mMaxY - i * (0.015f + mGR.mTex_Pic[0].getHeight() / (0.5f * mGR.mMaxY))), Graphics.HCENTER | Graphics.VCENTER);
                        // unsolved turns true as soon as one drawn tile sits off its home cell
                        // (arr[k] != k). If it stays false, the puzzle is solved.
                        if (mGR.arr[k] != k) {
                            unsolved = true;
                        }
                    }
                    k++;
                }
            }
            // The solved check runs inside drawing, so the board is judged on every frame. The gap
            // cell is never tested, wherever it happens to be.
            if (!unsolved) {
                GameOverCond();

            }

            // Pause button at the bottom right; HandleGame tests this position with the size of
            // mTex_back.
            gl.drawImage(mGR.mTex_pause, X(+0.9f), Y(-0.9f), Graphics.HCENTER | Graphics.VCENTER);
            // The running move count sits at the top left.
            drawNumber(gl, mGR.mScore, X(-0.9f), Y(0.9f));
        }

        /**
         * On release over a tile, moves that tile into the gap if the gap is one of its four
         * neighbours, checking left, right, above and below in that order. Keys go to doKeyUp. A
         * release on the pause button opens the pause menu.
         */
        boolean HandleGame ( int event, int x, int y) {
            int i = 0;
            int j = 0;
            int k = 0;
            int curr = -1;
            if (event == 4) {
                doKeyUp(x);
                return true;
            }
            switch (event) {
                case 2:
                    if (CircRectsOverlap(X(0.9f), Y(-0.9f), mGR.mTex_back.getWidth() / 2, mGR.mTex_back.getHeight() / 2, x, y, 4.0f)) {
                        M.GameScreen = 4;
                        break;
                    }
                    // The grid scan stops at the first hit, the same way HandleSelImg does, and
                    // leaves curr at the tapped cell index.
                    for (i = 0; i < mGR.totalBricks && curr == -1; i++) {
                        for (j = 0; j < mGR.totalBricks && curr == -1; j++) {
                            if (CircRectsOverlap(X(-1 + mGR.mTex_Pic[0].getWidth() / mGR.mMaxX + j * (0.02f + mGR.mTex_Pic[0].getWidth() / (0.5f * mGR.mMaxX))),
                                    Y(1 - mGR.mTex_Pic[0].getHeight() / mGR.mMaxY - i * (0.015f + mGR.mTex_Pic[0].getHeight() / (0.5f * mGR.mMaxY))), mGR.mTex_Pic[0].getWidth() / 2, mGR.mTex_Pic[0].getHeight() / 2, x, y, 4.0f)) {

                                curr = k;
                            }
                            k++;
                        }
                    }
                    // A tap outside every tile, or on the gap itself, changes nothing.
                    if (curr == -1) {
                        return false;
                    }
                    if (mGR.arr[curr] == mGR.checkNumber) {
                        return false;
                    }
                    // The column tests stop a move from wrapping across rows. For example, on a
                    // 3x3 grid cell 3 starts a row, so cell 2 is not its left neighbour even when
                    // it holds the gap.
                    if (curr >= 1 && curr % mGR.totalBricks != 0 && mGR.arr[curr - 1] == mGR.checkNumber) {
                        mGR.arr[curr - 1] = mGR.arr[curr];
                        mGR.arr[curr] = mGR.checkNumber;
                        mGR.mScore++;
                    } else if (curr <= mGR.totalBricks * mGR.totalBricks - 2 && curr % mGR.totalBricks != mGR.totalBricks - 1 && mGR.arr[curr + 1] == mGR.checkNumber) {
                        mGR.arr[curr + 1] = mGR.arr[curr];
                        mGR.arr[curr] = mGR.checkNumber;
                        mGR.mScore++;
                    } else if (curr >= mGR.totalBricks && mGR.arr[curr - mGR.totalBricks] == mGR.checkNumber) {
                        mGR.arr[curr - mGR.totalBricks] = mGR.arr[curr];
                        mGR.arr[curr] = mGR.checkNumber;
                        mGR.mScore++;
                    } else if (curr <= mGR.totalBricks * mGR.totalBricks - mGR.totalBricks - 1 && mGR.arr[curr + mGR.totalBricks] == mGR.checkNumber) {
                        mGR.arr[curr + mGR.totalBricks] = mGR.arr[curr];
                        mGR.arr[curr] = mGR.checkNumber;
                        mGR.mScore++;
                    }
                    break;

            }
            return false;
        }

        /**
         * Moves a tile into the gap by key, then adds one to the score. The search below leaves i
         * at the gap's index, and each case first checks that the neighbour it pulls from exists.
         */
        public void doKeyUp ( int keyCode){

            int i;
            // find the empty cell
            for (i = 0; i < mGR.totalBricks * mGR.totalBricks; i++) {
                if (mGR.arr[i] == mGR.checkNumber) {
                    break;
                }
            }

            // Each key pulls the tile next to the gap into it, so "up" takes the tile from the row
            // below.
            switch (keyCode) {

                case Canvas.UP:
                case Canvas.KEY_NUM2: // up

                    // For example, on a 3x3 grid with the gap at 4, UP copies arr[7] into cell 4
                    // and puts the gap at 7. A gap in the bottom row (6 to 8) cannot move.
                    if (i < mGR.totalBricks * mGR.totalBricks - mGR.totalBricks) {
                        mGR.arr[i] = mGR.arr[i + mGR.totalBricks];
                        mGR.arr[i + mGR.totalBricks] = mGR.checkNumber;
                        mGR.mScore++;
                    }
                    break;

                case Canvas.LEFT:
                case Canvas.KEY_NUM4: // left

                    // LEFT pulls from the right, so a gap in the last column, where (i + 1) is a
                    // multiple of totalBricks, stays where it is.
                    if ((i + 1) % mGR.totalBricks != 0) {
                        mGR.arr[i] = mGR.arr[i + 1];
                        mGR.arr[i + 1] = mGR.checkNumber;
                        mGR.mScore++;
                    }
                    break;

                case Canvas.RIGHT:
                case Canvas.KEY_NUM6: // right

                    // RIGHT pulls from the left, so a gap in the first column stays where it is.
                    if (i % mGR.totalBricks != 0) {
                        mGR.arr[i] = mGR.arr[i - 1];
                        mGR.arr[i - 1] = mGR.checkNumber;
                        mGR.mScore++;
                    }
                    break;

                case Canvas.DOWN:
                case Canvas.KEY_NUM8: // down

                    // DOWN pulls from the row above, so a gap in the top row stays where it is.
                    if (i >= mGR.totalBricks) {
                        mGR.arr[i] = mGR.arr[i - mGR.totalBricks];
                        mGR.arr[i - mGR.totalBricks] = mGR.checkNumber;
                        mGR.mScore++;
                    }
                    break;

            }

        }

        // 2D collision function

        boolean CircRectsOverlap ( double CRX, double CRY, double CRDX, double CRDY, double centerX, double centerY, double radius){

            // The test checks each axis on its own. The point is accepted if it lies inside the
            // box with half-extents CRDX and CRDY grown by the radius, including the corner areas
            // a true circle test would leave out. For example, a box centred at (120, 100) with
            // half-extents 40 and 15 and radius 4 accepts x from 76 to 164 and y from 81 to 119.
            if ((Math.abs(centerX - CRX) <= CRDX + radius) && (Math.abs(centerY - CRY) <= CRDY + radius)) {
                return true;
            } else {
                return false;
            }
        }

        //--------------------------- Splash ---------------------------------------------------------------//
        boolean HandleSplash ( int event, int x, int y) {
            if (event == 0) {
                mGR.mSel = 0;
            }

            if (CircRectsOverlap(X(-1.0f), Y(-1.0f), mGR.getWidth(), mGR.getHeight(), x, y, 4.0f)) {
                mGR.mSel = 1;

            }

            // A release after a touch anywhere, FIRE, or the key whose y is -7 goes to the main
            // menu.
            if ((event == 2 && mGR.mSel == 1) || (event == 4 && (-7 == y || x == Canvas.FIRE))) {
                M.GameScreen = 6;
                mGR.mSel = 1;

            }
            return true;
        }

        //Convert Coordinates

        float screen2worldX ( float a){
            // Converts pixels to world units, the inverse of X apart from X's integer truncation.
            // For example, with mMaxX 240, pixel 180 gives 2 * (0.75 - 0.5) = 0.5.
            return 2 * (a / mGR.mMaxX - 0.5f);
        }

        float screen2worldY ( float a){
            // The sign is flipped because world y grows upward while pixel y grows downward. Pixel
            // 0 maps to 1, the top of the screen.
            return 2 * (a / mGR.mMaxY - 0.5f) * -1;
        }

        // Rectangle collision function

        boolean Rect2RectIntersection ( float ax, float ay, float adx, float ady, float bx, float by, float bdx, float bdy){

            // The boxes are given by a corner and a size, and the comparisons are strict. For
            // example, a box from 0 with size 10 does not intersect one that starts at 10, because
            // boxes that only share an edge do not count.
            if (ax + adx > bx && ay + ady > by && bx + bdx > ax && by + bdy > ay) {
                return true;
            }
            return false;
        }

        // Circle collision function


        boolean CirCir ( double cx1, double cy1, double r1, double cx2, double cy2, double r2){
            // Distance between the two centres
            float bVectMag = (float) Math.sqrt(((cx1 - cx2) * (cx1 - cx2)) + ((cy1 - cy2) * (cy1 - cy2)));

            // The comparison is strict, so circles that exactly touch do not count as overlapping.
            if (bVectMag < (r1 + r2)) {
                return true;
            }
            return false;
        }

        // Draw number using the digit font image

        void drawNumber (Graphics gl,int no, int x, int y){
            // Draws each decimal digit from ImgFont, which is treated as a strip of ten equal
            // glyphs for 0 to 9. Subtracting 48, the character code of '0', gives the glyph index.
            // For example, with a 100-pixel-wide font each glyph is 10 pixels wide, so 305 draws
            // glyphs 3, 0 and 5 centred at x, x + 10 and x + 20.
            String strs = "" + no;
            for (int i = 0; i < strs.length(); i++) {
                int k = strs.charAt(i);
                gl.drawRegion(mGR.ImgFont, (k - 48) * mGR.ImgFont.getWidth() / 10, 0, mGR.ImgFont.getWidth() / 10, mGR.ImgFont.getHeight(), 0, x + i * mGR.ImgFont.getWidth() / 10, y, Graphics.HCENTER | Graphics.VCENTER);

            }
        }

        boolean intersectCircleRect ( int centerX, int centerY, int radius, int RectX, int RectY, int RectDX, int RectDY){

            // The rectangle is given by a corner and a size, so its centre is first found with
            // integer halves. The test then matches CircRectsOverlap, axis by axis with the
            // corners included.
            if ((abs((centerX) - (RectX + RectDX / 2)) <= RectDX / 2 + radius) && (abs((centerY) - (RectY + RectDY / 2)) <= RectDY / 2 + radius)) {
                return true;
            } else {
                return false;
            }
        }

        int abs ( int x){
            return x > 0 ? x : -x;
        }

        boolean cirInrSect ( int x1, int y1, int r1, int x2, int y2, int r2){
            // Uses the integer sqrt below, so the distance is rounded down before the strict
            // comparison.
            int d = (sqrt(((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1))));
            if (d < r1 + r2) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the largest i with i * i <= x by scanning upward from 2. For example, for x = 10
         * the scan sees 4, then 9, then 16 > 10, and returns 3. Any x below 3 returns 1.
         */
        int sqrt ( int x){
            if (x < 3) {
                return 1;
            }
            for (int i = 2; i <= x / 2 + 1; i++) {
                if (x == i * i) {
                    return i;
                }
                if (x < i * i) {
                    return (i - 1);
                }
            }
            // This return is reached only when the loop never returns, since for x >= 3 some i no
            // larger than x / 2 + 1 already has i * i >= x.
            return x;
        }

        // 2D collision function

        boolean CircRectsOverlap ( float CRX, float CRY, float CRDX, float CRDY, float centerX, float centerY, float radius){
            // This float version is the one the handlers' calls use, because it is the more
            // specific overload for int and float arguments. The test is the same axis-by-axis box
            // check as the double version.
            if ((Math.abs(centerX - CRX) <= CRDX + radius) && (Math.abs(centerY - CRY) <= CRDY + radius)) {
                return true;
            } else {
                return false;
            }
        }

        // Custom coordinate system function

        int X ( float x){
            // Maps world x, where -1 is the left edge and 1 the right edge, to a pixel column, and
            // the cast truncates. For example, with mMaxX 240, X(0) = 120 and X(0.6f) = 192.
            return (int) ((((1 + x)) * mGR.mMaxX) / 2);
        }

        int Y ( float y){
            // Maps world y, where 1 is the top and -1 the bottom, to a pixel row. For example,
            // with mMaxY 320, Y(-0.9f) = 304, where every bottom button row sits.
            return (int) ((((1 - y)) * mGR.mMaxY) / 2);
        }

        //------------------------------ Ad ----------------------------------------------------------//

        boolean HandleAd ( int event, int x, int y) {
            // Any pointer event marks whether the pointer is over the Skip button at the bottom
            // right (mSel 1) or anywhere else (mSel 2).
            if (event != 4) {
                if (event == 0) {
                    mGR.mSel = 0;
                }

                if (CircRectsOverlap(mGR.mMaxX - mGR.mTex_Skip.getWidth() / 2, mGR.mMaxY - mGR.mTex_Skip.getHeight(), mGR.mTex_Skip.getWidth(), mGR.mTex_Skip.getHeight(), x, y, 4.0f)) {
                    mGR.mSel = 1;
                } else {
                    mGR.mSel = 2;
                }

            }
            // Both branches below can run for one event. A release on Skip goes to the splash
            // screen. A release elsewhere, or the key whose y is -6, calls moregames with a store
            // address, and the key whose y is -7 goes to the splash. mSel is then set back to 1.
            if ((event == 2) || (event == 4)) {
                if (CircRectsOverlap(mGR.mMaxX - mGR.mTex_Skip.getWidth() / 2, mGR.mMaxY - mGR.mTex_Skip.getHeight(), mGR.mTex_Skip.getWidth(), mGR.mTex_Skip.getHeight(), x, y, 4.0f)) {
                    if (event == 2) {
                        M.GameScreen = 1;
                    }
                }
                if (mGR.mSel == 1 || (y == -7 && event == 4)) {
                    M.GameScreen = 1;
                }
                if (mGR.mSel == 2 || (y == -6 && event == 4)) {
                    mGR.moregames("http://store.example/publisher/example-games");
                }
                mGR.mSel = 1;
            }
            return true;
        }
    }
