package com.welranix.tvgamehelper.activity;

import android.app.Application;
import android.content.Intent;

import com.welranix.coding.EventDecoder;
import com.welranix.coding.EventEncoder;
import com.welranix.tvgamehelper.connection.ConnectionManager;
import com.welranix.tvgamehelper.model.DeviceInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** A TV on a loopback socket, joined through ConnectionManager; what it receives is read while a test awaits. */
class LoopbackTv implements Closeable {
	static final String GAME = "com.example.game";
	final Application app = RuntimeEnvironment.getApplication();
	final ServerSocket server;
	final Socket socket;
	/** Decodes what the TV receives, to the listeners the test sets on it. */
	final EventDecoder decoder = new EventDecoder();
	GamePadActivity pad;

	LoopbackTv() throws Exception {
		// Port 0 picks a free port; the backlog is 1 and the socket listens on loopback only.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		ConnectionManager.getInstance(app).connectDevice(new DeviceInfo("TV", server.getInetAddress(), "box",
				GAME, server.getLocalPort(), true));
		// Blocks until the phone's connection from connectDevice arrives.
		socket = server.accept();
	}

	/** Once the phone has the link up, opens its gamepad for this package and scene. */
	GamePadActivity open(String packageName, String scene) throws Exception {
		// The gamepad is only built once the link is up, since it sends over that connection.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ConnectionManager.getInstance(app).isConnected();
			}
		});
		pad = Robolectric.buildActivity(GamePadActivity.class, new Intent(app, GamePadActivity.class)
				.putExtra("package", packageName).putExtra("scense", scene)).setup().get();
		return pad;
	}

	/** The TV sends a scene message of this type for its game. */
	void send(int type, HashMap data) throws IOException {
		socket.getOutputStream().write(EventEncoder.getInstance().encodeSceneData(type, GAME, data));
	}

	/** Runs the main looper and reads what the TV receives until done, for at most 10 s. */
	void await(final Callable<Boolean> done) throws Exception {
		MainLooper.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				InputStream in = socket.getInputStream();
				// Only what is already available is read, so the looper is never blocked. read may
				// return fewer bytes than asked, so the decoder gets exactly those.
				if (in.available() > 0) {
					byte[] b = new byte[in.available()];
					decoder.decode(Arrays.copyOf(b, in.read(b)));
				}
				return done.call();
			}
		});
	}

	/** Closes the TV's sockets; disconnecting the phone is the test's. */
	@Override
	public void close() throws IOException {
		// The TV side closes in this order, accepted socket first, then the listening socket.
		socket.close();
		server.close();
	}
}
