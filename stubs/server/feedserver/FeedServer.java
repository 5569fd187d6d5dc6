/*
 * Stand-in for the feed server (syndication.zenbetix.com and its fr. and es. names) and for the
 * static map renderer (maps.google.com/maps/api/staticmap), which can't be had here. stubs/hosts
 * points those names at 127.0.0.1.
 *
 * It serves the files of a folder by request path: .json as application/json, images with their
 * image type, gzipped when the request accepts gzip, with Last-Modified from the file's time and
 * 304 to a matching If-Modified-Since, 404 for a missing file. POSTs are answered 200 and what they
 * carry is kept under received/ in the folder. A static map request gets a plain placeholder PNG
 * of the asked size.
 *
 * Start: java stubs/server/feedserver/FeedServer.java [folder [port]]   (default stubs/feeds, port 80)
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public class FeedServer {

    private final HttpServer server;
    private final AtomicInteger received = new AtomicInteger();
    private volatile File root;

    public FeedServer(File root, InetAddress address, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(address, port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/feeds");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        new FeedServer(folder, InetAddress.getByName("127.0.0.1"), port).start();
        System.out.println("Feed server on 127.0.0.1:" + port + " serving " + folder.getAbsolutePath());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The folder that later requests are served from. */
    public void setRoot(File root) {
        this.root = root;
    }

    public File getRoot() {
        return root;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            exchange.getResponseHeaders().set("Connection", "close");
            String path = exchange.getRequestURI().getRawPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                receive(exchange, path);
            } else if (path.startsWith("/maps/api/staticmap")) {
                staticMap(exchange, exchange.getRequestURI().getRawQuery());
            } else {
                serve(exchange, path);
            }
        } finally {
            exchange.close();
        }
    }

    private void receive(HttpExchange exchange, String path) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        File folder = new File(root, "received");
        folder.mkdirs();
        String name = received.incrementAndGet() + "_" + path.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(folder, name).toPath(), body);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Files.write(new File(folder, name + ".type").toPath(), String.valueOf(type).getBytes("UTF-8"));
        send(exchange, 200, "text/plain", "received".getBytes("UTF-8"), null);
    }

    private void serve(HttpExchange exchange, String path) throws IOException {
        File file = new File(root, path);
        if (path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String lastModified = httpDate(file.lastModified());
        if (lastModified.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"))) {
            exchange.getResponseHeaders().set("Last-Modified", lastModified);
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()), lastModified);
    }

    private void staticMap(HttpExchange exchange, String query) throws IOException {
        int width = 256, height = 256;
        // Only size is read from the query, clamped to 1 to 1024 per side, and a missing size
        // gives 256 by 256. The real Static Maps API draws the map for the center, zoom and
        // markers parameters, which this stub ignores.
        Matcher size = Pattern.compile("size=(\\d+)x(\\d+)").matcher(query == null ? "" : query);
        if (size.find()) {
            width = Math.max(1, Math.min(1024, Integer.parseInt(size.group(1))));
            height = Math.max(1, Math.min(1024, Integer.parseInt(size.group(2))));
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xCC, 0xE0, 0xCC));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0xC6, 0x28, 0x28));
        g.fillOval(width / 2 - 6, height / 2 - 6, 12, 12);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray(), null);
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body, String lastModified)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (lastModified != null) {
            exchange.getResponseHeaders().set("Last-Modified", lastModified);
        }
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".json")) {
            return "application/json";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
