/*
 * Stand-in for the sync server, which can't be had here: speaks the app's usage-report protocol
 * (net.sylaria.net) on a port of this machine. 7771 hands out a new user id and machine id to a
 * client that has none (and confirms the ids of one that has them); 7772 keeps each login it is
 * sent, with the ids that sent it, as a line "userId machineId date flag" in logins.txt of its
 * folder, and answers '0'.
 * Start: java -cp target/classes syncserver.SyncServer FOLDER [PORT] (port 9999 by default).
 */
package syncserver;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sylaria.base.NetSerial;
import net.sylaria.base.WrapString;

public class SyncServer implements Runnable {
	private final ServerSocket socket;
	private final File logins;
	private int lastUserId = 1000;
	private int lastMachineId = 5000;
	/** Each login received, as "userId machineId date flag". */
	public final List<String> received = new ArrayList<String>();

	public SyncServer(File folder, int port) throws IOException {
		logins = new File(folder, "logins.txt");
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(this).start();
	}

	public void stop() throws IOException {
		socket.close();
	}

	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				DataInputStream in = new DataInputStream(client.getInputStream());
				byte[] header = new byte[10];
				in.readFully(header);
				int code = Integer.parseInt(new String(header, 0, 6, "UTF-8").trim());
				byte[] body = new byte[NetSerial.readInt(header, 6)];
				in.readFully(body);
				byte[] answer = code == 7771 ? ids(body) : logins(body);
				byte[] frame = new byte[10 + answer.length];
				System.arraycopy(String.format(Locale.US, "%6d", code).getBytes("UTF-8"), 0, frame, 0, 6);
				NetSerial.writeInt(frame, 6, answer.length);
				System.arraycopy(answer, 0, frame, 10, answer.length);
				OutputStream out = client.getOutputStream();
				out.write(frame);
				out.flush();
			} catch (IOException ex) {
				// A closed socket ends the loop; a broken request is dropped.
			}
		}
	}

	/** '0', then the user id and the machine id: new ones for a client that lacks either. */
	private synchronized byte[] ids(byte[] body) {
		int userId = NetSerial.readInt(body, 0);
		int machineId = NetSerial.readInt(body, 4);
		if (userId == 0 || machineId == 0) {
			userId = ++lastUserId;
			machineId = ++lastMachineId;
		}
		byte[] answer = new byte[9];
		answer[0] = '0';
		NetSerial.writeInt(answer, 1, userId);
		NetSerial.writeInt(answer, 5, machineId);
		return answer;
	}

	/** Keeps the logins of the body and answers '0'. */
	private synchronized byte[] logins(byte[] body) throws IOException {
		int userId = NetSerial.readInt(body, 0);
		int machineId = NetSerial.readInt(body, 4);
		int off = 8 + NetSerial.readString(body, 8).iSerialLen;
		int count = NetSerial.readInt(body, off);
		off += 4;
		try (FileWriter out = new FileWriter(logins, true)) {
			for (int i = 0; i < count; i++) {
				WrapString date = NetSerial.readString(body, off);
				off += date.iSerialLen;
				String line = userId + " " + machineId + " " + date.strData + " " + NetSerial.readInt(body, off);
				off += 4;
				received.add(line);
				out.write(line + "\n");
				System.out.println(line);
			}
		}
		return new byte[] { '0' };
	}

	public static void main(String[] args) throws IOException {
		new SyncServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 9999);
	}
}
