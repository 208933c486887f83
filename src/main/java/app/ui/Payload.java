package app.ui;

/** The type of ItemRecord.data; nothing reads or writes it. */
public final class Payload {
}
