// Stand-in for the app's status server (data-host.example), which is outside the app and can't be
// had here: it serves a folder's files over HTTPS on this machine, with a self-signed certificate
// for data-host.example that it makes on its first start, beside the hosts file and the trust
// store that point the app at it (README).
//
//   java stubs/status/StatusServer.java FOLDER [PORT]
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StatusServer {
    static final String HOST = "data-host.example";
    static final String PASSWORD = "changeit";
    static final Path STATE = Paths.get("target", "status-server");

    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args[0]).toAbsolutePath().normalize();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        Path keyStore = STATE.resolve("server.p12");
        if (!Files.exists(keyStore)) makeCertificate(keyStore);

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore.toFile())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".json") ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (found ? 200 : 404));
        });
        server.start();
        System.out.println("https://" + HOST + ":" + port + "/ serves " + root);
    }

    /**
     * The server's key and certificate, the trust store holding that certificate, and the hosts
     * file naming this machine as data-host.example.
     */
    static void makeCertificate(Path keyStore) throws Exception {
        Files.createDirectories(STATE);
        Path certificate = STATE.resolve("server.crt");
        Path trustStore = STATE.resolve("truststore.p12");
        Files.deleteIfExists(trustStore);
        keytool("-genkeypair", "-alias", "status", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                "-keystore", keyStore.toString(), "-storepass", PASSWORD);
        keytool("-exportcert", "-alias", "status", "-keystore", keyStore.toString(), "-storepass", PASSWORD,
                "-file", certificate.toString());
        keytool("-importcert", "-noprompt", "-alias", "status", "-file", certificate.toString(), "-storetype", "PKCS12",
                "-keystore", trustStore.toString(), "-storepass", PASSWORD);
        Files.write(STATE.resolve("hosts"), ("127.0.0.1 " + HOST + "\n").getBytes());
    }

    static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, command, 1, args.length);
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
    }
}
