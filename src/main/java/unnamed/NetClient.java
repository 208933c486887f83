package unnamed;

/** The request sender under the name Player's action and event code uses: Loader's statics. */
public class NetClient extends Loader {
}
