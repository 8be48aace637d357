/*
 * Runs the game's screen. The constructor loads every image, reads the three stored bests from
 * Database into mScorePuzzle, builds Game, and then starts a thread that asks for a repaint every
 * 50 ms. paint clears the screen to black and hands drawing to Game. Pointer and key events reach
 * Game.TouchEvent with code 0 for a press, 2 for a release and 4 for a key. Game shares the board
 * fields (totalBricks, arr, checkNumber, mTex_Pic), and totalBricks must be set before imgPart or
 * reset, since both read it.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/** The full-screen canvas: owns the images, the board and the scores, and repaints Game. */
public class Main extends Canvas implements Runnable {

    MIDlet mMidlet;
    Game mGame;
    Database mDb;
    Random mRandom = new Random();

    /**
     * Screen size in pixels, read after full screen mode is switched on.
     */
    float mMaxX, mMaxY;
    /**
     * totalBricks is the side of the board (3, 4 or 5), checkNumber is the tile id that marks the
     * gap (n*n-1 after reset), and mScore counts moves.
     */
    int mSel, mScore, totalBricks, checkNumber, currImg;
    int[] mScorePuzzle = new int[3];
    // The board, row by row, and the tiles cut from the picture; room for 5x5.
    int[] arr = new int[25];
    Image[] mTex_Pic = new Image[25];
    Image[] mTex_sanny = new Image[9];

    Image ImgFont, mTexAboutTxt, mTexHelpTxt, mTex_3x3icon, mTex_4x4icon, mTex_5x5icon, mTex_Ad, mTex_BigSanny,
            mTex_Frame, mTex_Logo, mTex_Move, mTex_Skip, mTex_Splash, mTex_abouticon, mTex_back, mTex_backicon,
            mTex_buttonde, mTex_about, mTex_buttonse, mTex_continue, mTex_easy, mTex_exit, mTex_exiticon,
            mTex_hard, mTex_help, mTex_helpicon, mTex_medium, mTex_menu, mTex_menuicon, mTex_playicon, mTex_pause,
            mTex_preview, mTex_previewicon, mTex_puzzle, mTex_puzzleicon, mTex_reset, mTex_reseticon, mTex_score,
            mTex_scorebox, mTex_scoreicon, mTex_smallbutton, mTex_uibg;

    /**
     * Any image that fails to load throws IOException out of the constructor, before the store is
     * opened or the thread is started.
     */
    Main(MIDlet midlet) throws IOException {
        mMidlet = midlet;
        setFullScreenMode(true);
        mMaxX = getWidth();
        mMaxY = getHeight();
        ImgFont = load("font.png");
        mTexAboutTxt = load("abouttxt.png");
        mTexHelpTxt = load("helptxt.png");
        mTex_3x3icon = load("3x3icon.png");
        mTex_4x4icon = load("4x4icon.png");
        mTex_5x5icon = load("5x5icon.png");
        mTex_Ad = load("ad.png");
        mTex_Frame = load("frame.png");
        mTex_Logo = load("logo.png");
        mTex_Move = load("move.png");
        mTex_Skip = load("skip.png");
        mTex_Splash = load("splash.png");
        mTex_abouticon = load("abouticon.png");
        mTex_back = load("back.png");
        mTex_backicon = load("backicon.png");
        mTex_buttonde = load("buttonde.png");
        mTex_about = load("about.png");
        mTex_buttonse = load("buttonse.png");
        mTex_continue = load("continue.png");
        mTex_easy = load("easy.png");
        mTex_exit = load("exit.png");
        mTex_exiticon = load("exiticon.png");
        mTex_hard = load("hard.png");
        mTex_help = load("help.png");
        mTex_helpicon = load("helpicon.png");
        mTex_medium = load("medium.png");
        mTex_menu = load("menu.png");
        mTex_menuicon = load("menuicon.png");
        mTex_playicon = load("playicon.png");
        mTex_pause = load("pause.png");
        mTex_preview = load("preview.png");
        mTex_previewicon = load("previewicon.png");
        mTex_puzzle = load("puzzle.png");
        mTex_puzzleicon = load("puzzleicon.png");
        mTex_reset = load("reset.png");
        mTex_reseticon = load("reseticon.png");
        mTex_score = load("score.png");
        mTex_scorebox = load("scorebox.png");
        mTex_scoreicon = load("scoreicon.png");
        mTex_smallbutton = load("smallbutton.png");
        mTex_uibg = load("uibg.png");
        mDb = new Database();
        for (int i = 0; i < 3; i++) {
            mScorePuzzle[i] = mDb.Read_Score(i);
        }
        mGame = new Game(this);
        // Started last, so the repaints it asks for reach paint only once mGame is assigned.
        new Thread(this).start();
    }

    Image load(String name) throws IOException {
        return Image.createImage("/" + name);
    }

    public void run() {
        while (true) {
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the repaint loop.
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        mGame.draw(g);
    }

    protected void pointerPressed(int x, int y) {
        mGame.TouchEvent(0, x, y);
    }

    protected void pointerReleased(int x, int y) {
        mGame.TouchEvent(2, x, y);
    }

    protected void keyReleased(int keyCode) {
        int action = getGameAction(keyCode);
        // getGameAction gives 0 for a key with no game action, and then the raw key code is passed
        // instead; the key code is always passed again as the third argument.
        mGame.TouchEvent(4, action != 0 ? action : keyCode, keyCode);
    }

    /** The image-select thumbnails; thumbnail k shows wall<k>.jpg. */
    void loadsunny() {
        try {
            // A failed load stops the loop; thumbnails already loaded stay, and later ones keep
            // their previous images.
            for (int k = 0; k < 9; k++) {
                mTex_sanny[k] = load("thumb" + k + ".jpg");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Loads the picture and cuts it into totalBricks x totalBricks tiles, row by row. */
    void imgPart(String name) {
        try {
            mTex_BigSanny = load(name);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Integer division drops leftover pixels at the right and bottom. A 180x240 picture on a
        // 3x3 board gives 60x80 tiles, and tile 5 is cut at column 5%3=2, row 5/3=1, that is from
        // (120, 80).
        int w = mTex_BigSanny.getWidth() / totalBricks;
        int h = mTex_BigSanny.getHeight() / totalBricks;
        for (int i = 0; i < totalBricks * totalBricks; i++) {
            mTex_Pic[i] = Image.createImage(mTex_BigSanny, i % totalBricks * w, i / totalBricks * h, w, h, Sprite.TRANS_NONE);
        }
    }

    /**
     * Deals a board: random legal slides from the solved order, so it can always be solved,
     * repeated while it is still solved. The last tile id marks the gap.
     */
    void reset() {
        int n = totalBricks * totalBricks;
        int gap = n - 1;
        checkNumber = gap;
        for (int i = 0; i < n; i++) {
            arr[i] = i;
        }
        boolean solved = true;
        while (solved) {
            // Each pass tries 20*n random slides. A direction blocked by an edge leaves next equal
            // to gap, so that step swaps the gap with itself and changes nothing.
            for (int m = 0; m < n * 20; m++) {
                int next = gap;
                switch (mRandom.nextInt(4)) {
                    case 0:
                        // Moves stay inside the row: with totalBricks 3, a gap at cell 3 is at a
                        // row start, so it cannot take cell 2 from the row above.
                        if (gap % totalBricks != 0) {
                            next = gap - 1;
                        }
                        break;
                    case 1:
                        if (gap % totalBricks != totalBricks - 1) {
                            next = gap + 1;
                        }
                        break;
                    case 2:
                        if (gap >= totalBricks) {
                            next = gap - totalBricks;
                        }
                        break;
                    default:
                        if (gap < n - totalBricks) {
                            next = gap + totalBricks;
                        }
                }
                // The swap writes checkNumber rather than reading arr[gap]. This holds because gap
                // always tracks the cell that holds the gap id.
                arr[gap] = arr[next];
                arr[next] = checkNumber;
                gap = next;
            }
            // Checked after each pass; the whole pass repeats only while the board is back in
            // solved order.
            solved = true;
            for (int i = 0; i < n; i++) {
                if (arr[i] != i) {
                    solved = false;
                }
            }
        }
    }

    void moregames(String url) {
        try {
            // The MIDlet is told to quit after the request, whether or not the request succeeded.
            mMidlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        mMidlet.notifyDestroyed();
    }
}
