package com.selrivik.center;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * Starts the program once per test JVM the way a user does, through its main, on free ports and a
 * database of the tests' own; the tests then talk to it over HTTP, TCP and RabbitMQ and read the
 * database with plain JDBC.
 */
public final class TestCenter {

    /**
     * The ports are picked once, when the class loads, and passed to the program in start.
     */
    public static final int HTTP_PORT = freePort();
    public static final int DEVICE_PORT = freePort();
    /**
     * The connection URL asks the MySQL driver to create the schema if it is missing; rows are
     * kept between runs.
     */
    public static final String DB_URL = "jdbc:mysql://127.0.0.1:3306/selrivik_center_test"
            + "?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8";
    /**
     * DriverManagerDataSource opens a new connection for every query.
     */
    public static final JdbcTemplate JDBC = new JdbcTemplate(new DriverManagerDataSource(DB_URL, "root", ""));
    public static final CachingConnectionFactory RABBIT = new CachingConnectionFactory("localhost");

    private static final RestTemplate REST = new RestTemplate();
    private static Thread mainThread;
    private static volatile Throwable failure;

    static {
        // Never treating a status as an error makes error answers come back as bodies, so tests
        // can assert on code and success instead of catching exceptions.
        REST.setErrorHandler(new DefaultResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse response) {
                return false;
            }
        });
    }

    private TestCenter() {
    }

    public static synchronized void start() {
        if (mainThread == null) {
            // main runs in its own thread so this call can return; a failure is kept to end the
            // wait early.
            mainThread = new Thread(() -> {
                try {
                    SelrivikRegistrationCenterApplication.main(new String[] {
                            "--server.port=" + HTTP_PORT,
                            "--register.server.port=" + DEVICE_PORT,
                            "--spring.datasource.url=" + DB_URL});
                } catch (Throwable e) {
                    failure = e;
                }
            }, "center-main");
            // As a daemon, the running program does not keep the JVM alive after the tests.
            mainThread.setDaemon(true);
            mainThread.start();
        }
        // Every call waits, up to 120 s, until the device port accepts connections.
        await(120, () -> {
            if (failure != null) {
                throw new IllegalStateException("the program did not start", failure);
            }
            return accepts(DEVICE_PORT);
        });
    }

    /** A code no earlier run of the tests has used. */
    public static String unique(String prefix) {
        // Twelve hex characters of a random UUID; for example "AC" gives a 14-character code.
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    public static boolean accepts(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The single number a COUNT query gives. */
    public static int count(String sql, Object... args) {
        return JDBC.queryForObject(sql, Integer.class, args);
    }

    /** Opens a collector's connection to the device port. */
    public static Socket connect() throws IOException {
        return new Socket("127.0.0.1", DEVICE_PORT);
    }

    /** Sends one packet, then pauses so that the next one is read on its own. */
    public static void send(Socket socket, String text) throws IOException, InterruptedException {
        socket.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
        Thread.sleep(300);
    }

    /** Reads the given number of bytes that the program answers on the socket. */
    public static String read(Socket socket, int length) throws IOException {
        byte[] reply = new byte[length];
        InputStream in = socket.getInputStream();
        int read = 0;
        // One read may return fewer bytes than asked for, so keep reading until all have arrived.
        while (read < length) {
            read += in.read(reply, read, length - read);
        }
        return new String(reply, StandardCharsets.UTF_8);
    }

    /** Polls until the condition holds, or fails after the given seconds. */
    public static void await(int seconds, BooleanSupplier condition) {
        // The long literal keeps seconds times 1000 from overflowing int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + seconds + "s");
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** POSTs form parameters (pairs of name and value) and returns the JSON answer. */
    public static Map<String, Object> form(String path, String... pairs) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // The arguments are taken two at a time; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        // Without headers, RestTemplate writes a map of strings as
        // application/x-www-form-urlencoded.
        return post(path, new HttpEntity<>(form, null));
    }

    /** POSTs a JSON body (a Map, a List or JSON text) and returns the JSON answer. */
    public static Map<String, Object> json(String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return post(path, new HttpEntity<>(body, headers));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> get(String pathAndQuery) {
        return REST.getForObject(url(pathAndQuery), Map.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String path, HttpEntity<?> entity) {
        return REST.postForObject(url(path), entity, Map.class);
    }

    private static String url(String path) {
        return "http://127.0.0.1:" + HTTP_PORT + path;
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
