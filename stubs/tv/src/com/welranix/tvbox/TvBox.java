package com.welranix.tvbox;

import com.welranix.callback.HeartDataListener;
import com.welranix.callback.InputEventListener;
import com.welranix.callback.SceneDataListener;
import com.welranix.coding.EventDecoder;
import com.welranix.coding.EventEncoder;
import com.welranix.model.AxisEvent;
import com.welranix.model.KeyEvent2;
import com.welranix.model.MultiTouchEvent;
import com.welranix.model.StickEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the TV box (the helper service running on the TV next to a game), which cannot be
 * had here. It answers the app's UDP probe on port 6566 with its name, model, the running game's
 * package and its TCP port, accepts the app's TCP connection, sends the scene message
 * (type 1, "stickName") for the package and scene given on the command line, sends heartbeats, and
 * prints every packet the app sends, decoded with the project's EventDecoder (packets it sends are
 * built with EventEncoder). It listens and replies on its own loopback address, 127.0.0.2.
 *
 * Run, once built with mvn -q test-compile: mvn -q exec:java -Dexec.classpathScope=test
 *      -Dexec.mainClass=com.welranix.tvbox.TvBox -Dexec.arguments=com.example.game,main
 * Arguments: [package] [scene] [model] [heartbeat seconds]; defaults com.example.game main 示例游戏 10.
 */
public class TvBox implements InputEventListener, HeartDataListener, SceneDataListener {
	static final int PROBE_PORT = 6566;
	static final String SERVICE = "_inoplay._service";
	static final String SEPARATOR = "++xx++";

	final InetAddress address;
	final String name;
	final String model;
	final String packageName;
	final String scene;
	final EventDecoder decoder = new EventDecoder();
	/** Every line printed, in order, so a test can wait for one. */
	public final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	DatagramSocket probeSocket;
	DatagramSocket replySocket;
	ServerSocket server;
	volatile Socket phone;

	public TvBox(String address, String name, String model, String packageName, String scene) throws IOException {
		this.address = InetAddress.getByName(address);
		this.name = name;
		this.model = model;
		this.packageName = packageName;
		this.scene = scene;
		decoder.setInputListener(this);
		decoder.setHeartListener(this);
		decoder.setSceneListener(this);
	}

	public void start() throws IOException {
		server = new ServerSocket(0, 1, address);
		replySocket = new DatagramSocket(new InetSocketAddress(address, 0));
		// Bound to every address, so the probe sent to the broadcast address arrives here.
		probeSocket = new DatagramSocket(null);
		probeSocket.setReuseAddress(true);
		probeSocket.bind(new InetSocketAddress(PROBE_PORT));
		print("TV " + name + " (" + model + ", " + packageName + ") on " + address.getHostAddress()
				+ ", probe port " + PROBE_PORT + ", TCP port " + server.getLocalPort());
		startThread("probe", new Runnable() {
			public void run() {
				answerProbes();
			}
		});
		startThread("accept", new Runnable() {
			public void run() {
				servePhones();
			}
		});
	}

	private static void startThread(String name, Runnable runnable) {
		Thread thread = new Thread(runnable, "tv-" + name);
		thread.setDaemon(true);
		thread.start();
	}

	void answerProbes() {
		byte[] buffer = new byte[1024];
		while (!probeSocket.isClosed()) {
			try {
				DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
				probeSocket.receive(probe);
				// "discover _inoplay._service <reply port>"
				String[] words = new String(probe.getData(), 0, probe.getLength(), "UTF-8").trim().split(" ");
				if (words.length != 3 || !"discover".equals(words[0]) || !SERVICE.equals(words[1])) {
					continue;
				}
				String text = SERVICE + SEPARATOR + name + SEPARATOR + model + SEPARATOR + packageName
						+ SEPARATOR + server.getLocalPort() + SEPARATOR + "true";
				byte[] reply = text.getBytes("UTF-8");
				replySocket.send(new DatagramPacket(reply, reply.length, probe.getAddress(), Integer.parseInt(words[2])));
			} catch (IOException e) {
				break;
			} catch (NumberFormatException e) {
				print("bad probe");
			}
		}
	}

	void servePhones() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				decoder.reset();
				phone = socket;
				print("phone connected from " + socket.getInetAddress().getHostAddress());
				// a moment for the phone to take the link as up before the game's scene arrives
				pause(500);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("stickName", scene);
				send(EventEncoder.getInstance().encodeSceneData(1, packageName, params));
				print("sent scene " + packageName + " " + scene);
				InputStream in = socket.getInputStream();
				byte[] buffer = new byte[1024];
				int count;
				while ((count = in.read(buffer)) > 0) {
					decoder.decode(Arrays.copyOf(buffer, count));
				}
			} catch (IOException e) {
				// the phone went away
			}
			if (phone != null) {
				print("phone disconnected");
				phone = null;
			}
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void sendHeartbeat(String data) {
		send(EventEncoder.getInstance().encodeHeartData(data));
		print("sent heartbeat " + data);
	}

	synchronized void send(byte[] packet) {
		Socket socket = phone;
		if (socket == null || packet == null) {
			return;
		}
		try {
			OutputStream out = socket.getOutputStream();
			out.write(packet);
			out.flush();
		} catch (IOException e) {
			print("send failed: " + e.getMessage());
		}
	}

	/** The TV's helper service stops taking connections; probes are still answered. */
	public void stopListening() throws IOException {
		server.close();
	}

	public void close() throws IOException {
		probeSocket.close();
		replySocket.close();
		server.close();
		Socket socket = phone;
		if (socket != null) {
			socket.close();
		}
	}

	void print(String line) {
		System.out.println("[tv] " + line);
		lines.add(line);
	}

	@Override
	public void onKeyEvent(int deviceId, int sourceId, KeyEvent2 event) {
		print("key " + event.getKeyCode() + " action " + event.getKeyAction());
	}

	@Override
	public void onStickEvent(int deviceId, int sourceId, StickEvent event) {
		print("stick left " + event.getLeftX() + "," + event.getLeftY() + " right " + event.getRightX() + ","
				+ event.getRightY());
	}

	@Override
	public void onMultiTouchEvent(int deviceId, int sourceId, MultiTouchEvent event) {
		print("touch action " + event.action);
	}

	@Override
	public void onAxisEvent(int deviceId, int sourceId, AxisEvent event) {
		print("axis " + event.type + " " + Arrays.toString(event.values));
	}

	@Override
	public void onHeartData(String data) {
		print("heartbeat echo " + data);
	}

	@Override
	public void onSceneData(int sceneType, String packageName, HashMap data) {
		print("scene data " + sceneType + " " + packageName + " " + data);
	}

	public static void main(String[] args) throws Exception {
		String packageName = args.length > 0 ? args[0] : "com.example.game";
		String scene = args.length > 1 ? args[1] : "main";
		String model = args.length > 2 ? args[2] : "示例游戏";
		long period = (args.length > 3 ? Long.parseLong(args[3]) : 10) * 1000;
		TvBox tv = new TvBox("127.0.0.2", "客厅电视", model, packageName, scene);
		tv.start();
		while (true) {
			Thread.sleep(period);
			if (tv.phone != null) {
				tv.sendHeartbeat(String.valueOf(System.currentTimeMillis()));
			}
		}
	}
}
