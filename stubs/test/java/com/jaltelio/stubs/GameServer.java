// Stand-in for the game's server: one loopback port that answers https:// (the feature check,
// account, pay and report calls) and gives plain http:// a 404, told apart by a connection's first
// byte. Its certificate is stubs/test/server.p12, which the tests' JVM trusts. Accounts live in
// memory, every answer is computed from the request and the settings a test sets, and errors come
// from the same rules with the numbers the app's tasks switch on. Starting it points
// "game.server.host" at it.
package com.jaltelio.stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONObject;

public final class GameServer {

    static final class Account {
        final String userId;
        String uuid;
        String facebookId;

        Account(String userId) {
            this.userId = userId;
        }
    }

    private static GameServer instance;

    // Settings a test sets.
    public volatile boolean maintenance;
    /** Answers 200 with a body that can't be read. */
    public volatile boolean unreadableBodies;
    public final Set<String> bannedFacebookIds = new HashSet<String>();
    public volatile String newestVersion = "1.0.0";
    public volatile String updateLink = "";
    public volatile String resourceUrl = "";
    public final Map<String, Boolean> switches = new LinkedHashMap<String, Boolean>();
    public volatile boolean serverClosed;
    public volatile String shutdownLink = "";

    /** Each request's path, in the order they came. */
    private final List<String> requests = new ArrayList<String>();

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Set<String> orders = new HashSet<String>();
    private int nextUserId = 100001;
    private int nextBill = 1;

    private final ServerSocket socket;
    private final SSLContext tls;

    private GameServer() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        factory.init(keys, password);
        tls = SSLContext.getInstance("TLS", "SunJSSE"); // the JDK's own, which reads a consumed first byte
        tls.init(factory.getKeyManagers(), null, null);
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "game-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** The server, started on first use; the settings and accounts are those of a new server. */
    public static synchronized GameServer start() {
        try {
            if (instance == null) {
                instance = new GameServer();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("game.server.host", "127.0.0.1:" + instance.socket.getLocalPort());
        instance.reset();
        return instance;
    }

    /** A loopback address where nothing listens, so connections are refused. */
    public static String unreachableHost() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "127.0.0.1:" + closed.getLocalPort();
        }
    }

    private synchronized void reset() {
        maintenance = false;
        unreadableBodies = false;
        bannedFacebookIds.clear();
        newestVersion = "1.0.0";
        updateLink = "";
        resourceUrl = "";
        switches.clear();
        serverClosed = false;
        shutdownLink = "";
        requests.clear();
        accounts.clear();
        orders.clear();
    }

    public synchronized int count(String path) {
        int n = 0;
        for (String request : requests) {
            n += request.endsWith(path) ? 1 : 0;
        }
        return n;
    }

    public synchronized String userOf(String facebookId) {
        Account account = boundTo(facebookId);
        return account == null ? null : account.userId;
    }

    public synchronized String facebookIdOf(String userId) {
        Account account = accounts.get(userId);
        return account == null ? null : account.facebookId;
    }

    private void acceptLoop() {
        while (true) {
            try {
                final Socket client = socket.accept();
                new Thread(() -> serve(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            int first = in.read();
            if (first < 0) {
                client.close();
                return;
            }
            byte[] consumed = {(byte) first};
            boolean secure = first == 0x16; // a TLS handshake record
            Socket connection = client;
            if (secure) {
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client,
                        new ByteArrayInputStream(consumed), true);
                ssl.setUseClientMode(false);
                connection = ssl;
                in = ssl.getInputStream();
            } else {
                in = new SequenceInputStream(new ByteArrayInputStream(consumed), in);
            }
            try (Socket open = connection) {
                handle(secure, in, open.getOutputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handle(boolean secure, InputStream in, OutputStream out) throws Exception {
        String requestLine = readLine(in);
        int length = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = in.readNBytes(length);
        String path = requestLine.split(" ")[1];
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        if (unreadableBodies) {
            out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\nzz\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            return;
        }
        JSONObject answer;
        synchronized (this) {
            requests.add(path);
            answer = secure ? answerSecure(path, form) : null;
        }
        int status = answer == null ? 404 : 200;
        byte[] text = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        // HTTP/1.1 keeps a connection open for further requests unless told otherwise. Here every
        // answer carries Connection: close, and serve closes the socket after one request, so each
        // call from the app needs a new connection.
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found")
                + "\r\nContent-Type: application/json\r\nContent-Length: " + text.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(text);
        out.flush();
    }

    private JSONObject features(Map<String, String> form) throws Exception {
        JSONObject answer = new JSONObject();
        if (serverClosed) {
            answer.put("server_status", -1).put("shutdown_link", shutdownLink);
        } else {
            answer.put("server_status", 1);
        }
        boolean update = compareVersions(form.get("version"), newestVersion) < 0;
        answer.put("update", update);
        if (update) {
            answer.put("link", updateLink).put("newVersion", newestVersion);
        } else {
            answer.put("resource_update_url", resourceUrl + "/" + form.get("locale"));
            answer.put("switch", new JSONObject(switches));
        }
        return answer;
    }

    private JSONObject answerSecure(String path, Map<String, String> form) throws Exception {
        String prefix = "/api/public/qidian/";
        if (!path.startsWith(prefix)) {
            return null;
        }
        switch (path.substring(prefix.length())) {
            case "android/features_googleplay":
                return features(form);
            case "android/visitorLogin":
                return visitorLogin(form);
            case "android/visitorReLogin":
                return visitorReLogin(form);
            case "account/facebook/verify":
                return facebookVerify(form);
            case "account/facebook/bind":
                return facebookBind(form);
            case "account/facebook/unbind":
                return facebookUnbind(form);
            case "android/pay":
                return pay(form);
            case "android/loginReport":
                return accounts.containsKey(form.get("userid")) ? ok() : error(10);
            default:
                return null;
        }
    }

    private JSONObject visitorLogin(Map<String, String> form) throws Exception {
        String uuid = form.get("uuid");
        if (maintenance) {
            return error(61);
        }
        if (uuid == null || uuid.isEmpty()) {
            return error(16);
        }
        Account account = null;
        for (Account known : accounts.values()) {
            account = uuid.equals(known.uuid) ? known : account;
        }
        if (account == null) {
            account = newAccount();
            account.uuid = uuid;
        }
        return ok().put("qidian_id", account.userId).put("token", newToken());
    }

    private JSONObject visitorReLogin(Map<String, String> form) throws Exception {
        Account account = accounts.get(form.get("userid"));
        if (maintenance) {
            return error(62);
        }
        if (account == null) {
            return error(10);
        }
        if (account.uuid != null && !account.uuid.equals(form.get("uuid"))) {
            return error(11);
        }
        return ok().put("qidian_id", account.userId).put("token", newToken()).put("bind", bind(account));
    }

    private JSONObject facebookVerify(Map<String, String> form) throws Exception {
        String facebookId = form.get("plat_id");
        if (maintenance) {
            return error(65);
        }
        if (isEmpty(form.get("plat_token")) || isEmpty(facebookId)) {
            return error(25);
        }
        if (bannedFacebookIds.contains(facebookId)) {
            return error(28);
        }
        Account account = boundTo(facebookId);
        if (account == null) {
            account = newAccount();
            account.facebookId = facebookId;
        }
        return ok().put("userid", account.userId).put("token", newToken()).put("bind", bind(account));
    }

    private JSONObject facebookBind(Map<String, String> form) throws Exception {
        Account account = accounts.get(form.get("userid"));
        String facebookId = form.get("plat_id");
        if (isEmpty(form.get("plat_token")) || isEmpty(facebookId)) {
            return error(30);
        }
        if (account == null) {
            return error(31);
        }
        if (account.facebookId != null) {
            return error(34);
        }
        if (boundTo(facebookId) != null) {
            return error(32);
        }
        account.facebookId = facebookId;
        return ok().put("userid", account.userId).put("token", newToken()).put("bind", bind(account));
    }

    private JSONObject facebookUnbind(Map<String, String> form) throws Exception {
        Account account = accounts.get(form.get("userid"));
        if (isEmpty(form.get("plat_token"))) {
            return error(39);
        }
        if (account == null) {
            return error(40);
        }
        if (account.facebookId == null) {
            return error(41);
        }
        if (!account.facebookId.equals(form.get("plat_id"))) {
            return error(42);
        }
        account.facebookId = null;
        return ok().put("userid", account.userId).put("bind", bind(account));
    }

    private JSONObject pay(Map<String, String> form) throws Exception {
        JSONObject purchase;
        try {
            purchase = new JSONObject(form.get("purchase_info"));
        } catch (Exception e) {
            return error(21).put("bill", "");
        }
        if (!accounts.containsKey(form.get("userid"))) {
            return error(22).put("bill", "");
        }
        String signature = new String(Base64.getUrlDecoder().decode(form.get("signature_data")), StandardCharsets.UTF_8);
        if (!signature.equals(sign(form.get("purchase_info")))) {
            return error(24).put("bill", "");
        }
        if (!orders.add(purchase.getString("orderId"))) {
            return error(23).put("bill", "");
        }
        return ok().put("bill", "bill-" + (nextBill++));
    }

    /** The signature that the Play billing stand-in gives purchase data, checked here. */
    public static String sign(String purchaseData) throws Exception {
        // Google Play signs purchase data with an RSA signature made with the developer's key.
        // This is only a keyless SHA-256 digest of the UTF-8 data in standard Base64, so a test
        // can compute the same value from the purchase data alone.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(digest);
    }

    private Account newAccount() {
        Account account = new Account(String.valueOf(nextUserId++));
        accounts.put(account.userId, account);
        return account;
    }

    private Account boundTo(String facebookId) {
        for (Account account : accounts.values()) {
            if (facebookId.equals(account.facebookId)) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject bind(Account account) throws Exception {
        return new JSONObject().put("facebook", account.facebookId == null ? 0 : 1);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("error", 0);
    }

    private static JSONObject error(int code) throws Exception {
        return new JSONObject().put("error", code);
    }

    private static String newToken() {
        return UUID.randomUUID().toString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("US-ASCII");
    }
}
