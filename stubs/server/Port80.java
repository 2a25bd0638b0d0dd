// Replacement backend, port 80 (stands in for the app's own servers, not served): reads the head of each
// connection; a WebSocket upgrade on /websocket/{userId} (the AI chat of JWebSocketClientService) is answered
// here (RFC 6455: handshake, text frames, ping/close), any other request is relayed byte for byte to the
// JDK HttpServer on an internal loopback port.
package server;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Port80 {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final Pattern CONTROL = Pattern.compile("\\{\\s*\"type\"\\s*:\\s*\"([^\"]*)\"\\s*}");
    private final ServerSocket server;
    private final int internalPort;
    private final ExecutorService executor;
    private final Store store;
    private final Set<Socket> chats = ConcurrentHashMap.newKeySet();

    Port80(InetAddress address, int internalPort, ExecutorService executor, Store store) throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(address, 80), 50);
        this.internalPort = internalPort;
        this.executor = executor;
        this.store = store;
        executor.execute(this::acceptLoop);
    }

    /** Frees port 80 and ends the open chats; relayed connections end when the internal server stops. */
    void close() {
        quietClose(server);
        chats.forEach(Port80::quietClose);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                executor.execute(() -> serve(socket));
            } catch (Exception e) {
                // closed, or the executor shut down
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            in.mark(65536);
            for (int b, n = 0; n < 4 && (b = in.read()) >= 0 && head.size() < 65536; ) {
                head.write(b);
                n = (b == '\r' || b == '\n') ? n + 1 : 0;
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            String key = header(text, "Sec-WebSocket-Key");
            if (text.startsWith("GET /websocket/") && "websocket".equalsIgnoreCase(header(text, "Upgrade")) && key != null) {
                chats.add(socket);
                chat(socket, in, key);
            } else {
                in.reset();
                relay(socket, in);
            }
        } catch (Exception e) {
            // connection ended
        } finally {
            chats.remove(socket);
            quietClose(socket);
        }
    }

    private static String header(String head, String name) {
        Matcher m = Pattern.compile("(?im)^" + name + "\\s*:\\s*(.*?)\\s*$").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private void relay(Socket socket, InputStream in) throws IOException {
        try (Socket internal = new Socket(server.getInetAddress(), internalPort)) {
            executor.execute(() -> {
                try {
                    in.transferTo(internal.getOutputStream());
                    internal.shutdownOutput();
                } catch (IOException e) {
                    quietClose(internal);
                }
            });
            internal.getInputStream().transferTo(socket.getOutputStream());
        }
    }

    /** The chat stand-in: "连接成功" on connect, then each prompt answered as {sendMessage} chunks. */
    private void chat(Socket socket, InputStream in, String key) throws Exception {
        OutputStream out = socket.getOutputStream();
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        send(out, 1, "连接成功".getBytes(StandardCharsets.UTF_8));
        DataInputStream data = new DataInputStream(in);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        String lastPrompt = null;
        while (true) {
            int b0 = data.readUnsignedByte();
            int b1 = data.readUnsignedByte();
            long length = b1 & 0x7f;
            length = length == 126 ? data.readUnsignedShort() : length == 127 ? data.readLong() : length;
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) {
                data.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            data.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i & 3];
            }
            int opcode = b0 & 0x0f;
            if (opcode == 8 || opcode == 9) {
                send(out, opcode == 8 ? 8 : 10, payload);
                if (opcode == 8) {
                    return;
                }
            } else if (opcode <= 1) {
                message.write(payload);
                if ((b0 & 0x80) == 0) {
                    continue;
                }
                String text = message.toString(StandardCharsets.UTF_8);
                message.reset();
                // {"type": "1"} is the heartbeat (no answer); after {"type": "watch_video"} (a rewarded video)
                // the app opens a new reply entry, so the last prompt is answered again
                Matcher control = CONTROL.matcher(text);
                if (!control.matches()) {
                    lastPrompt = text;
                    store.addPrompt(text);
                    answer(out, text);
                } else if (control.group(1).equals("watch_video") && lastPrompt != null) {
                    answer(out, lastPrompt);
                }
            }
        }
    }

    /** The app appends each sendMessage chunk to the pending reply; there is no end marker. */
    private static void answer(OutputStream out, String prompt) throws IOException {
        String reply = "收到：" + prompt;
        int[] cps = reply.codePoints().toArray();
        int step = Math.max(1, (cps.length + 2) / 3);
        for (int i = 0; i < cps.length; i += step) {
            String chunk = new String(cps, i, Math.min(step, cps.length - i));
            send(out, 1, BackendServer.GSON.toJson(BackendServer.map("sendMessage", chunk)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One unmasked, unfragmented frame (length in 7, 16 or 64 bits). */
    private static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        int bytes = payload.length < 126 ? 0 : payload.length < 65536 ? 2 : 8;
        frame.write(bytes == 0 ? payload.length : bytes == 2 ? 126 : 127);
        for (int i = bytes - 1; i >= 0; i--) {
            frame.write(i < 4 ? payload.length >> (8 * i) : 0);
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    private static void quietClose(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
