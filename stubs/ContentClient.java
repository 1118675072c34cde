// Stand-in for the AIR game content's side of the library bridge (YGLibraryBridgeService):
// it sends one request packet and closes. The AIR runtime and the game itself are not here.
// Run: java stubs/ContentClient.java PORT APP_ID METHOD [PARAMS_JSON]
// The packet is "ygpf", the app id as 4 bytes (big-endian) and the JSON body
// {"method": METHOD, "params": PARAMS_JSON}, e.g. PARAMS_JSON '["I made a sandwich"]'.

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ContentClient {

	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			System.err.println("usage: java stubs/ContentClient.java PORT APP_ID METHOD [PARAMS_JSON]");
			System.exit(2);
		}
		String params = args.length > 3 ? args[3] : "[]";
		String body = "{\"method\":\"" + args[2] + "\",\"params\":" + params + "}";
		try (Socket socket = new Socket("localhost", Integer.parseInt(args[0]))) {
			// One write for the whole packet: the bridge reads the header and app id together.
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			out.write("ygpf".getBytes(StandardCharsets.UTF_8));
			out.writeInt(Integer.parseInt(args[1]));
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
		System.out.println("sent " + body);
	}
}
