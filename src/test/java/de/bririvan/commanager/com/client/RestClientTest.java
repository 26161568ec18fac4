package de.bririvan.commanager.com.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.bririvan.commanager.com.vo.request.ComMngrRequestDownload;
import de.bririvan.commanager.com.vo.request.ComMngrRequestSend;
import de.bririvan.commanager.com.vo.request.ComMngrRequestUpload;
import de.bririvan.commanager.com.vo.request.DELETE_ACTION;
import de.bririvan.commanager.com.vo.response.ComMngrModule;
import de.bririvan.commanager.com.vo.response.ComMngrResponse;
import de.bririvan.commanager.com.vo.response.ComMngrResponseDownload;
import de.bririvan.commanager.stub.ComServerStub;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each request job of RestClient against the communication server stand-in, started in-process on
 * a free port.
 */
class RestClientTest
{
    /**
     * Relative path, so the tests must run with the project root as working directory.
     */
    private static final Path DATA_FILE = Paths.get("stubs/data/comserver.json");

    @TempDir
    static Path dir;

    private static HttpServer server;
    private static RestClient client;

    @BeforeAll
    static void startServer() throws Exception
    {
        // Port 0 lets the system choose a free port, and the client is built for the port actually
        // bound.
        server = ComServerStub.start(0, DATA_FILE, dir.resolve("work"));
        client = new RestClient(new RestClientConfig(server.getAddress().getPort()));
    }

    @AfterAll
    static void stopServer()
    {
        server.stop(0);
    }

    private static Path folder(String... names)
    {
        // For example, folder("servers", "456", "sent") gives work/servers/456/sent in the
        // temporary directory.
        return Paths.get(dir.resolve("work").toString(), names);
    }

    private static long count(Path folder) throws Exception
    {
        // Files.list holds an open directory stream, which try-with-resources closes.
        try (Stream<Path> files = Files.list(folder))
        {
            return files.count();
        }
    }

    @Test
    void modulesAndServersComeFromDataFile() throws Throwable
    {
        List<ComMngrModule> modules = client.modules().getModules();
        // These values must match the data file, so changing that file changes what this test
        // expects.
        assertEquals(2, modules.size());
        ComMngrModule module = modules.get(0);
        assertEquals(123, module.getModuleId());
        assertEquals("Orders", module.getDisplayName());
        assertTrue(module.isDownloadModule());
        assertEquals("ORDERS", module.getFfType());

        assertEquals(List.of("123", "456"), client.servers().getServers());
    }

    @Test
    void sendAndSendQStoreTheMessage() throws Throwable
    {
        ComMngrRequestSend request = new ComMngrRequestSend("456");
        request.setMessageSubject("hello");

        // A statusCode of "0" means success; each call must leave exactly one message file, in
        // sent and in queue.
        assertEquals("0", client.send(request).getStatusCode());
        assertEquals("0", client.sendQ(request).getStatusCode());

        for (String name : new String[] {"sent", "queue"})
            try (Stream<Path> files = Files.list(folder("servers", "456", name)))
            {
                List<Path> messages = files.toList();
                assertEquals(1, messages.size());
                assertTrue(Files.readString(messages.get(0)).contains("\"messageSubject\":\"hello\""));
            }
    }

    @Test
    void uploadAndUploadQCopyTheFile() throws Throwable
    {
        Path file = Files.writeString(dir.resolve("order.txt"), "order");
        ComMngrRequestUpload request = new ComMngrRequestUpload("456");
        // The server reads this local path directly, which works because the server and the test
        // share one file system.
        request.getFiles().add(file.toString());

        assertEquals("0", client.upload(request).getStatusCode());
        assertEquals("0", client.uploadQ(request).getStatusCode());

        // Both endpoints copy under the original file name, into the upload and the queue folders
        // of module 456.
        assertEquals("order", Files.readString(folder("modules", "456", "upload", "order.txt")));
        assertEquals("order", Files.readString(folder("modules", "456", "queue", "order.txt")));
    }

    @Test
    void unknownServerAndMissingFileAreRefused() throws Throwable
    {
        // 999 is not a known server; the refusal comes back as a reply with a non-zero statusCode,
        // not as an exception.
        ComMngrResponse unknown = client.send(new ComMngrRequestSend("999"));
        assertNotEquals("0", unknown.getStatusCode());
        assertTrue(unknown.getErrorTextEN().contains("999"));

        ComMngrRequestUpload request = new ComMngrRequestUpload("123");
        request.getFiles().add(dir.resolve("missing.txt").toString());
        ComMngrResponse missing = client.upload(request);
        assertNotEquals("0", missing.getStatusCode());
        assertTrue(missing.getErrorTextEN().contains("missing.txt"));
        // The refusal must leave nothing behind in module 123's upload folder.
        assertEquals(0, count(folder("modules", "123", "upload")));
    }

    @Test
    void downloadByRegexCopiesThenDeletes() throws Throwable
    {
        Path waiting = folder("modules", "123", "download");
        Files.writeString(waiting.resolve("a.edi"), "a");
        Files.writeString(waiting.resolve("b.txt"), "b");
        Path destination = dir.resolve("downloads");

        ComMngrRequestDownload listOnly = new ComMngrRequestDownload("123");
        listOnly.getFileNameRegexes().add(".*\\.edi");
        listOnly.setDestinationDir(destination.toString());
        listOnly.setGetFileListWithoutDownload(true);
        listOnly.setDeleteAction(DELETE_ACTION.AFTER_DOWNLOAD);
        // With the list-only flag set, only names are returned, and only a.edi matches .*\.edi.
        // The destination is not created, and both waiting files stay even under AFTER_DOWNLOAD.
        assertEquals(List.of("a.edi"), client.download(listOnly).getFiles());
        assertFalse(Files.exists(destination));
        assertEquals(2, count(waiting));

        listOnly.setGetFileListWithoutDownload(false);
        // The same request with the flag cleared copies a.edi and then, under AFTER_DOWNLOAD,
        // deletes it from the waiting folder; b.txt does not match, so it stays.
        ComMngrResponseDownload reply = client.download(listOnly);

        assertEquals("0", reply.getResponse().getStatusCode());
        assertEquals(List.of("a.edi"), reply.getFiles());
        assertEquals("a", Files.readString(destination.resolve("a.edi")));
        assertFalse(Files.exists(waiting.resolve("a.edi")));
        assertTrue(Files.exists(waiting.resolve("b.txt")));
    }

    @Test
    void clientErrorPathsThrow() throws Throwable
    {
        RestClient wrongPath = new RestClient(new RestClientConfig(server.getAddress().getPort()));
        // The server answers this unknown path with 404. The client is expected to throw with the
        // code in its message and the HTTP reason phrase as the cause.
        wrongPath.setRequestUrl(client.getRequestUrl() + "nothing/");
        Exception e = assertThrows(Exception.class, wrongPath::modules);
        assertTrue(e.getMessage().contains("ERROR code: 404"));
        assertEquals("Not Found", e.getCause().getMessage());

        // an unread error reply must be closed: the server's endless body then ends with a write
        // error instead of waiting for a reader
        CountDownLatch released = new CountDownLatch(1);
        // Length 0 in sendResponseHeaders means a chunked body, so this handler writes until a
        // write fails, and only then does its finally block count down.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange ->
        {
            exchange.sendResponseHeaders(500, 0);
            try
            {
                while (true)
                    exchange.getResponseBody().write(new byte[8192]);
            }
            finally
            {
                released.countDown();
            }
        });
        failing.start();
        wrongPath.setRequestUrl("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        assertThrows(Exception.class, wrongPath::modules);
        // await returns false after 10 seconds if the handler never reached its finally block.
        assertTrue(released.await(10, TimeUnit.SECONDS));
        failing.stop(0);

        // With a null config, the first call is expected to throw NullPointerException, and later
        // calls to throw that same exception object, as assertSame checks.
        RestClient broken = new RestClient(null);
        Throwable first = assertThrows(NullPointerException.class, broken::servers);
        assertSame(first, assertThrows(NullPointerException.class, () -> broken.send(new ComMngrRequestSend("123"))));
    }

    @Test
    void testMainPrintsSevenRepliesFromDefaultPort() throws Throwable
    {
        // Test.main is expected to use port 9009, so this server binds that fixed port, and the
        // test fails if the port is taken. Its own working folder keeps its files apart from the
        // shared server's.
        HttpServer defaultServer = ComServerStub.start(9009, DATA_FILE, dir.resolve("default"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try
        {
            // Autoflush is on, and System.out is restored in finally even if main throws.
            System.setOut(new PrintStream(printed, true));
            // Fully qualified because the JUnit annotation Test is imported under the same simple
            // name.
            de.bririvan.commanager.com.client.Test.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
            defaultServer.stop(0);
        }
        // With limit -1, split keeps trailing empty strings, so the number of pieces minus one
        // counts the matches: seven replies with statusCode=0 give eight pieces.
        assertEquals(7, printed.toString().split("statusCode=0", -1).length - 1);
    }
}
