/** Shared game state: the screen Game draws and handles (0 is the logo). */
public class M {

    static int GameScreen = 0;
}
