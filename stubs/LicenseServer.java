// A stand-in for the licence server, which can't be had here: it refuses every licence request.
// Start it with `java stubs/LicenseServer.java PORT` (0 picks a free port); it prints the port and
// serves on localhost until stopped. The program finds it through -Dlicense.updateUrl.

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

public class LicenseServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            exchange.getRequestBody().readAllBytes();
            // The answer LicenseUpdater.postLicenseRequest reads: code 1 (a message), its level
            // (2, an error), then properties with "message" and "info".
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            answer.write(1);
            answer.write(2);
            Properties properties = new Properties();
            properties.setProperty("message", "License request refused");
            properties.setProperty("info", "This stand-in licence server refuses every licence request.");
            properties.store(answer, null);
            exchange.sendResponseHeaders(200, answer.size());
            exchange.getResponseBody().write(answer.toByteArray());
            exchange.close();
        });
        server.start();
        System.out.println("Licence stand-in on port " + server.getAddress().getPort());
    }
}
