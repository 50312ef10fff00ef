// Stand-in for the outside hosts the app talks to (the Twitter API, the media hosts, Instagram,
// Facebook and Vine pages, the GIF converter service), answering from a data folder.
//
//   java stubs/web/StubWeb.java <dataDir> [port]
//
// It is an HTTP proxy: the app reaches it through the JVM's proxy and trust-store settings, which it
// prints when ready (https goes through CONNECT; TLS ends here with a certificate made for the known
// host names, every folder name in <dataDir> and any other host asked for, signed by a CA made at
// start, which is what the printed trust store holds). What it answers:
//   GET/HEAD https://<host>/<path>    the file <dataDir>/<host>/<path> (a folder: its index.html),
//                                     with byte ranges; the query is ignored
//   POST https://api.twitter.com/oauth2/token                 an app-only bearer token
//   GET  https://api.twitter.com/1.1/statuses/show.json?id=N  <dataDir>/api.twitter.com/1.1/statuses/show/N.json
//   POST https://media-service.example/api/gif/direct_convert {"link": mp4 URL} and .../convert {"url": ...}:
//        the MP4 (a file of the data folder) made a GIF with ffmpeg, answered as the Image JSON
//   POST https://media-service.example/api/gif/probe          {"link": URL}: the Media JSON (ffprobe)
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StubWeb {
    static final List<String> HOSTS = Arrays.asList("api.twitter.com", "twitter.com", "archive.vine.co", "vine.co",
            "media-service.example", "billing-host.example", "www.instagram.com", "instagram.com",
            "m.facebook.com", "www.facebook.com", "facebook.com", "video.twimg.com", "pbs.twimg.com",
            "*.twimg.com", "*.cdninstagram.com", "*.fbcdn.net", "*.vine.co");
    static final String PASSWORD = "changeit";

    final Path data;
    final Path work;
    final TreeSet<String> names = new TreeSet<>(HOSTS);
    SSLContext tls;
    int generation;

    StubWeb(Path data, Path work) {
        this.data = data;
        this.work = work;
    }

    /**
     * The TLS context whose certificate (signed by the CA of the trust store) names this host: made
     * again, for the known hosts, every folder of the data folder and this host, when it doesn't.
     */
    synchronized SSLContext certificateFor(String host) throws Exception {
        if (tls != null && (names.contains(host) || names.contains(host.replaceFirst("^[^.]+\\.", "*.")))) {
            return tls;
        }
        names.add(host);
        try (Stream<Path> dirs = Files.list(data)) {
            dirs.filter(Files::isDirectory).forEach(d -> names.add(d.getFileName().toString()));
        }
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        for (String name : names) {
            san.append(",dns:").append(name);
        }
        String keyStore = work.resolve("server" + (++generation) + ".p12").toString();
        String csr = work.resolve("server.csr").toString();
        String cert = work.resolve("server.pem").toString();
        String ca = work.resolve("ca.p12").toString();
        keytool("-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=StubWeb",
                "-keystore", keyStore, "-storetype", "PKCS12", "-storepass", PASSWORD);
        keytool("-certreq", "-alias", "server", "-keystore", keyStore, "-storepass", PASSWORD, "-file", csr);
        keytool("-gencert", "-alias", "ca", "-keystore", ca, "-storepass", PASSWORD, "-infile", csr, "-outfile", cert,
                "-rfc", "-validity", "3650", "-ext", san.toString());
        keytool("-importcert", "-noprompt", "-alias", "ca", "-file", work.resolve("stubweb-ca.pem").toString(),
                "-keystore", keyStore, "-storepass", PASSWORD);
        keytool("-importcert", "-alias", "server", "-file", cert, "-keystore", keyStore, "-storepass", PASSWORD);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(keyStore))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/web/StubWeb.java <dataDir> [port]");
            System.exit(2);
        }
        Path data = Paths.get(args[0]).toAbsolutePath();
        Files.createDirectories(data);
        Path work = Files.createTempDirectory("stubweb");
        Path caCert = work.resolve("stubweb-ca.pem");
        Path trustStore = work.resolve("truststore.p12");
        keytool("-genkeypair", "-alias", "ca", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                "-dname", "CN=StubWeb CA", "-ext", "bc:c", "-keystore", work.resolve("ca.p12").toString(),
                "-storetype", "PKCS12", "-storepass", PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", "ca", "-keystore", work.resolve("ca.p12").toString(),
                "-storepass", PASSWORD, "-file", caCert.toString());
        keytool("-importcert", "-noprompt", "-alias", "ca", "-file", caCert.toString(), "-keystore",
                trustStore.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        StubWeb web = new StubWeb(data, work);
        web.certificateFor("api.twitter.com");
        ServerSocket server = new ServerSocket(args.length > 1 ? Integer.parseInt(args[1]) : 0, 50,
                InetAddress.getLoopbackAddress());
        int port = server.getLocalPort();
        System.out.println("StubWeb ready on port " + port + ", data " + data + "; run the app with:");
        System.out.println("-Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + port + " -Dhttps.proxyHost=localhost"
                + " -Dhttps.proxyPort=" + port + " -Djavax.net.ssl.trustStore=" + trustStore
                + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        System.out.println("(curl: --proxy http://localhost:" + port + " --cacert " + caCert + ")");
        System.out.flush();
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> web.serve(socket)).start();
        }
    }

    static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
    }

    /** One request per connection; a CONNECT tunnel carries one request over TLS. */
    void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if (line[0].equals("CONNECT")) {
                String host = line[1].split(":")[0];
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
                try (SSLSocket ssl = (SSLSocket) certificateFor(host).getSocketFactory().createSocket(s, host, s.getPort(), true)) {
                    ssl.setUseClientMode(false);
                    InputStream tin = ssl.getInputStream();
                    String[] inner = readLine(tin).split(" ");
                    Map<String, String> innerHeaders = readHeaders(tin);
                    answer(inner[0], host, inner[1], innerHeaders, readBody(tin, innerHeaders), ssl.getOutputStream());
                }
            } else {
                URI uri = URI.create(line[1]);
                String target = uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
                answer(line[0], uri.getHost(), target, headers, readBody(in, headers), s.getOutputStream());
            }
        } catch (Exception e) {
            System.err.println("StubWeb: " + e);
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String h; !(h = readLine(in)).isEmpty(); ) {
            int colon = h.indexOf(':');
            headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        return headers;
    }

    static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    void answer(String method, String host, String target, Map<String, String> headers, byte[] body, OutputStream out)
            throws Exception {
        String path = URLDecoder.decode(target.split("\\?")[0], StandardCharsets.UTF_8);
        String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
        System.out.println("StubWeb: " + method + " https://" + host + target);
        if (host.equals("api.twitter.com") && path.equals("/oauth2/token")) {
            // Any request gets a fresh bearer token, and its body and Authorization header are
            // never read, unlike Twitter, which rejects wrong client credentials.
            send(out, 200, "application/json", json("token_type", "bearer", "access_token", "stubweb-" + UUID.randomUUID()));
        } else if (host.equals("api.twitter.com") && path.equals("/1.1/statuses/show.json")) {
            Matcher id = Pattern.compile("(?:^|&)id=(\\d+)").matcher(query);
            // Only the id parameter is read, and trim_user, include_entities and the Authorization
            // header are ignored, so the stored JSON comes back unchanged and a missing bearer
            // token still succeeds, unlike the Twitter API.
            Path tweet = data.resolve("api.twitter.com/1.1/statuses/show/" + (id.find() ? id.group(1) : "none") + ".json");
            if (Files.isRegularFile(tweet)) {
                send(out, 200, "application/json", Files.readAllBytes(tweet));
            } else {
                send(out, 404, "application/json", "{\"errors\":[{\"code\":144,\"message\":\"No status found with that ID.\"}]}"
                        .getBytes(StandardCharsets.UTF_8));
            }
        } else if (host.equals("media-service.example") && path.startsWith("/api/gif/") && method.equals("POST")) {
            gifService(path.substring("/api/gif/".length()), new String(body, StandardCharsets.UTF_8), out);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            Path file = fileOf(host, path);
            if (file == null) {
                send(out, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                sendFile(out, method.equals("HEAD"), file, headers.get("range"));
            }
        } else {
            send(out, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The data file for a host and path (a folder: its index.html), or null. */
    Path fileOf(String host, String path) {
        Path file = data.resolve(host).resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(data)) {
            return null;
        }
        if (Files.isDirectory(file)) {
            file = file.resolve("index.html");
        }
        return Files.isRegularFile(file) ? file : null;
    }

    void gifService(String call, String request, OutputStream out) throws Exception {
        Matcher link = Pattern.compile("\"(?:link|url)\"\\s*:\\s*\"([^\"]*)\"").matcher(request);
        URI uri = link.find() ? URI.create(link.group(1).replace("\\/", "/").replace("\\u0026", "&")) : null;
        Path mp4 = uri == null || uri.getHost() == null ? null : fileOf(uri.getHost(), uri.getPath());
        if (mp4 == null) {
            send(out, 404, "application/json", ("{\"success\":false,\"status_code\":404,\"status_txt\":\"Media not found\"}")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] probe = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height,nb_frames:format=duration", "-of", "default=nw=1", mp4.toString()).split("\n");
        Map<String, String> info = new LinkedHashMap<>();
        for (String kv : probe) {
            if (kv.contains("=")) {
                info.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1).trim());
            }
        }
        String width = info.getOrDefault("width", "0");
        String height = info.getOrDefault("height", "0");
        if (call.equals("probe")) {
            double seconds = parse(info.get("duration"));
            send(out, 200, "application/json", ("{\"url\":\"" + uri + "\",\"startTime\":0.0,\"endTime\":" + seconds
                    + ",\"height\":" + height + ",\"width\":" + width + ",\"frames\":" + (int) parse(info.get("nb_frames"))
                    + ",\"seconds\":" + (int) Math.ceil(seconds) + ",\"success\":true,\"status_txt\":\"OK\",\"status_code\":200}")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = mp4.getFileName().toString().replaceFirst("\\.[^.]*$", "") + ".gif";
        Path gif = data.resolve("media-service.example/gif").resolve(name);
        Files.createDirectories(gif.getParent());
        run("ffmpeg", "-v", "error", "-y", "-i", mp4.toString(), "-vf", "fps=10", gif.toString());
        String url = "https://media-service.example/gif/" + name;
        String image = "{\"id\":\"" + UUID.randomUUID() + "\",\"success\":true,\"status_code\":200,\"size\":" + Files.size(gif)
                + ",\"status_txt\":\"OK\",\"data\":{\"img_name\":\"" + name + "\",\"img_url\":\"" + url
                + "\",\"img_width\":\"" + width + "\",\"img_height\":\"" + height + "\",\"thumb_url\":\"" + url
                + "\",\"thumb_width\":" + width + ",\"thumb_height\":" + height + ",\"source\":\"" + uri
                + "\",\"resized\":\"0\",\"delete_key\":\"" + UUID.randomUUID() + "\"}}";
        send(out, 200, "application/json", image.getBytes(StandardCharsets.UTF_8));
    }

    static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException(command[0] + " failed: " + out);
        }
        return out;
    }

    static byte[] json(String... keyValues) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            s.append(i == 0 ? "" : ",").append('"').append(keyValues[i]).append("\":\"").append(keyValues[i + 1]).append('"');
        }
        return s.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }

    static String typeOf(Path file) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "mp4": return "video/mp4";
            case "gif": return "image/gif";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "json": return "application/json";
            case "html": return "text/html; charset=utf-8";
            case "m3u8": return "application/x-mpegURL";
            default: return "application/octet-stream";
        }
    }

    static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        head(out, status, type, body.length, null);
        out.write(body);
        out.flush();
    }

    static void head(OutputStream out, int status, String type, long length, String extra) throws IOException {
        String reason = status == 200 ? "OK" : status == 206 ? "Partial Content" : status == 416 ? "Range Not Satisfiable" : "Not Found";
        out.write(("HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n" + (extra == null ? "" : extra) + "\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
    }

    static void sendFile(OutputStream out, boolean headOnly, Path file, String range) throws IOException {
        long size = Files.size(file);
        long from = 0;
        long to = size - 1;
        int status = 200;
        String extra = null;
        Matcher r = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (r != null && r.matches()) {
            if (r.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(r.group(2)));
            } else {
                from = Long.parseLong(r.group(1));
                if (!r.group(2).isEmpty()) {
                    to = Math.min(to, Long.parseLong(r.group(2)));
                }
            }
            if (from >= size) {
                head(out, 416, "text/plain", 0, "Content-Range: bytes */" + size + "\r\n");
                out.flush();
                return;
            }
            status = 206;
            extra = "Content-Range: bytes " + from + "-" + to + "/" + size + "\r\n";
        }
        head(out, status, typeOf(file), to - from + 1, extra);
        if (!headOnly) {
            try (RandomAccessFile f = new RandomAccessFile(file.toFile(), "r")) {
                f.seek(from);
                byte[] buffer = new byte[64 * 1024];
                for (long left = to - from + 1; left > 0; ) {
                    int n = f.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    left -= n;
                }
            }
        }
        out.flush();
    }
}
