package app.ui;

/** The request sender, under the name the bot uses: it is PacketSender. */
public final class Sender extends PacketSender {
}
