package unnamed;

/** The request sender under the name the bot and the bean tree use; the same object as Loader. */
public final class Network extends Loader {
    private static Network instance;
    /** The sender itself under the name the bean tree uses. */
    public Loader session = this;

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    private static app.ui2.Network sender() {
        return app.ui2.Network.getInstance();
    }

    public void changeZone(int zone) {
        sender().changeZone(zone);
    }

    public void returnHome() {
        sender().goBack();
    }

    /** -34 [byte]: the bean tree; -1 at home. */
    public void sendAction(int request) {
        sender().requestAction(request);
    }

    /** -34 [byte]: a tap on the bean tree (1 harvests). */
    public void sendCommand(byte request) {
        sender().requestAction(request);
    }

    public void openNpc(int npcId) {
        sender().openNpc(npcId);
    }

    public void giveBean(int memberId) {
        sender().giveSenzu(memberId);
    }

    public void ping() {
        sender().ping();
    }

    public void moveItem(byte kind, byte slot) {
        sender().storeItem(kind, slot);
    }
}
