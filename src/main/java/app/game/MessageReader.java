package app.game;

import game.main2.GameCanvas;
import game.main2.GameMidlet;

import java.io.IOException;

// Background thread that reads incoming messages from the server. Each
// message starts with a one-byte type (decrypted once the handshake key is
// known), followed by its length and payload. Handshake messages are handled
// here, all others go to the connection's handler.
public final class MessageReader implements Runnable {
	private Displays owner;

	MessageReader(Displays owner) {
		this.owner = owner;
	}

	@Override // java.lang.Runnable
	public final void run() {
		while (this.owner.connected) {
			Packet packet;
			try {
				byte messageType = this.owner.input.readByte();
				if (this.owner.encrypted) {
					messageType = Displays.decrypt(this.owner, messageType);
				}

				if (messageType == -32 || messageType == -66 || messageType == 11 || messageType == -67 || messageType == -74 || messageType == -87 || messageType == 66) {

					// 3-byte little-endian length, each byte offset by 128
					byte first = Displays.decrypt(this.owner, this.owner.input.readByte());
					byte second = Displays.decrypt(this.owner, this.owner.input.readByte());
					byte third = Displays.decrypt(this.owner, this.owner.input.readByte());
					int length = ((third + 128 << 8) + (second + 128) << 8) + (first + 128);
					byte[] data = new byte[length];
					int read = 0;
					int offset = 0;

					while (read != -1 && offset < length) {
						read = this.owner.input.read(data, offset, length - offset);
						if (read > 0) {
							offset += read;
							this.owner.bytesReceived += read + (offset == read ? 5 : 0);
						}
					}

					// the connection ended in the middle of the body
					if (offset < length) {
						break;
					}

					if (this.owner.encrypted) {
						for (int index = 0; index < data.length; ++index) {
							data[index] = Displays.decrypt(this.owner, data[index]);
						}
					}

					packet = new Packet(messageType, data);
				} else {
					int length;
					if (this.owner.encrypted) {
						byte high = this.owner.input.readByte();
						byte low = this.owner.input.readByte();
						high = Displays.decrypt(this.owner, high);
						length = Displays.decrypt(this.owner, low);
						length = (high & 255) << 8 | length & 255;
					} else {
						length = this.owner.input.readUnsignedShort();
					}

					byte[] data = new byte[length];
					int read = 0;
					int offset = 0;

					while (read != -1 && offset < length) {
						read = this.owner.input.read(data, offset, length - offset);
						if (read > 0) {
							offset += read;
							this.owner.bytesReceived += read + (offset == read ? 5 : 0);
						}
					}

					// the connection ended in the middle of the body
					if (offset < length) {
						break;
					}

					if (this.owner.encrypted) {
						for (int index = 0; index < data.length; ++index) {
							data[index] = Displays.decrypt(this.owner, data[index]);
						}
					}

					packet = new Packet(messageType, data);
				}
			} catch (Exception e) {
				break;
			}

			try {
				if (packet.messageType == -27) {
					this.readHandshake(packet);
				} else {
					this.owner.handler.onMessage(packet);
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception ignored) {
					break;
				}
			}
		}

		if (this.owner.connected) {
			if (this.owner.handler != null) {
				if (System.currentTimeMillis() - this.owner.openTime > 500L) {
					this.owner.handler.onConnectionLost(this.owner.isLogin);
				} else {
					this.owner.handler.onConnectFailed(this.owner.isLogin);
				}
			}

			if (Displays.getSocket(this.owner) != null) {
				Displays.closeConnection(this.owner);
			}
		}

	}

	// Handshake message: the key bytes used to decrypt later messages, a
	// token, an int session id and a running flag.
	private void readHandshake(Packet packet) throws IOException {
		byte keyLength = packet.getInputStream().readByte();
		this.owner.xorKey = new byte[keyLength];

		for (int index = 0; index < keyLength; ++index) {
			this.owner.xorKey[index] = packet.getInputStream().readByte();
		}

		// each key byte is XORed with the one before it
		for (int index = 0; index < this.owner.xorKey.length - 1; ++index) {
			this.owner.xorKey[index + 1] ^= this.owner.xorKey[index];
		}

		this.owner.encrypted = true;
		GameMidlet.token = packet.getInputStream().readUTF();
		GameMidlet.sessionId = packet.getInputStream().readInt();
		GameMidlet.running = packet.getInputStream().readByte() != 0;
		System.out.println(new StringBuffer("is connectt 2= ").append(GameMidlet.running).toString());
		if (this.owner.isLogin && GameMidlet.running) {
			GameCanvas.autoLogin();
		}

	}
}
