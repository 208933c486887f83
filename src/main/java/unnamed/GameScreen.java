package unnamed;

/** The game screen under the name Player's skill and camera code uses: GameData's statics. */
public class GameScreen extends GameData {
}
