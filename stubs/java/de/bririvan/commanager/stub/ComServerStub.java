/*
 * Stand-in for the communication server, used to run and test the client. It serves the client's
 * seven JSON endpoints over HTTP on 127.0.0.1, with modules and servers from a data file, and keeps
 * messages and files in folders under a working folder. It sends no mail and contacts no other
 * machine.
 */
package de.bririvan.commanager.stub;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.bririvan.commanager.com.client.ConstantsHolder;
import de.bririvan.commanager.com.vo.request.ComMngrRequestDownload;
import de.bririvan.commanager.com.vo.request.ComMngrRequestSend;
import de.bririvan.commanager.com.vo.request.ComMngrRequestUpload;
import de.bririvan.commanager.com.vo.request.DELETE_ACTION;
import de.bririvan.commanager.com.vo.response.ComMngrModule;
import de.bririvan.commanager.com.vo.response.ComMngrResponse;
import de.bririvan.commanager.com.vo.response.ComMngrResponseDownload;
import de.bririvan.commanager.com.vo.response.ComMngrResponseModules;
import de.bririvan.commanager.com.vo.response.ComMngrResponseServers;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Communication server stand-in. Per module the working folder holds modules/ID/download (files
 * waiting to be downloaded), modules/ID/upload and modules/ID/queue; per server servers/ID/sent and
 * servers/ID/queue.
 */
public class ComServerStub
{
    private static final Logger log = LogManager.getLogger(ConstantsHolder.LOG_PREFIX + "." + ComServerStub.class.getSimpleName());

    private static final String CONTEXT = "/hvs32com/";

    /**
     * Contents of the data file.
     */
    private static class Data
    {
        List<ComMngrModule> modules = new ArrayList<>();
        List<String> servers = new ArrayList<>();
    }

    /**
     * Thrown by a request that names an unknown server or module or a missing file; it becomes a
     * reply with a non-zero statusCode.
     */
    private static class Refusal extends Exception
    {
        final String statusCode;
        final String textDE;

        Refusal(String statusCode, String textDE, String textEN)
        {
            super(textEN);
            this.statusCode = statusCode;
            this.textDE = textDE;
        }

        ComMngrResponse toResponse()
        {
            return new ComMngrResponse(0, statusCode, textDE, getMessage(), null);
        }
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final Path workDir;

    private ComServerStub(Path dataFile, Path workDir) throws IOException
    {
        try (Reader reader = Files.newBufferedReader(dataFile))
        {
            this.data = gson.fromJson(reader, Data.class);
        }
        this.workDir = workDir;
        for (ComMngrModule module : data.modules)
            for (String folder : new String[] {"download", "upload", "queue"})
                Files.createDirectories(workDir.resolve("modules").resolve("" + module.getModuleId()).resolve(folder));
        for (String server : data.servers)
            for (String folder : new String[] {"sent", "queue"})
                Files.createDirectories(workDir.resolve("servers").resolve(server).resolve(folder));
    }

    /**
     * Starts the stand-in.
     *
     * @param port the port on 127.0.0.1, 0 for a free one
     * @param dataFile the JSON file with the modules and servers
     * @param workDir the working folder
     * @return the running HTTP server
     * @throws IOException if the data file cannot be read or the port cannot be bound
     */
    public static HttpServer start(int port, Path dataFile, Path workDir) throws IOException
    {
        ComServerStub stub = new ComServerStub(dataFile, workDir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, stub::handle);
        server.start();
        log.info("start() - listening on " + server.getAddress() + CONTEXT + ", working folder " + workDir);
        return server;
    }

    /**
     * Arguments: port (9009), data file (stubs/data/comserver.json), working folder
     * (target/comserver).
     */
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9009;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/data/comserver.json");
        Path workDir = Paths.get(args.length > 2 ? args[2] : "target/comserver");
        start(port, dataFile, workDir);
        System.out.println("Communication server stand-in on http://127.0.0.1:" + port + CONTEXT);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String endpoint = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        log.info("handle() - " + endpoint + " " + body);
        int status = 200;
        Object reply = null;
        try
        {
            switch (endpoint)
            {
                case "modules": reply = modules(); break;
                case "servers": reply = servers(); break;
                case "send": reply = send(parse(body, ComMngrRequestSend.class), "sent"); break;
                case "sendQ": reply = send(parse(body, ComMngrRequestSend.class), "queue"); break;
                case "upload": reply = upload(parse(body, ComMngrRequestUpload.class), "upload"); break;
                case "uploadQ": reply = upload(parse(body, ComMngrRequestUpload.class), "queue"); break;
                case "download": reply = download(parse(body, ComMngrRequestDownload.class)); break;
                default: status = 404;
            }
        }
        catch (Refusal r)
        {
            reply = endpoint.equals("download") ? new ComMngrResponseDownload(r.toResponse()) : r.toResponse();
        }
        catch (JsonParseException e)
        {
            status = 400;
        }
        catch (Exception e)
        {
            log.error("handle() - " + e.getMessage(), e);
            status = 500;
        }
        if (reply != null)
        {
            byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        else
            exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private <T> T parse(String body, Class<T> type)
    {
        T request = gson.fromJson(body, type);
        if (request == null)
            throw new JsonParseException("empty request");
        return request;
    }

    private ComMngrResponseModules modules()
    {
        ComMngrResponseModules reply = new ComMngrResponseModules(new ComMngrResponse());
        data.modules.forEach(reply::addModule);
        return reply;
    }

    private ComMngrResponseServers servers()
    {
        ComMngrResponseServers reply = new ComMngrResponseServers(new ComMngrResponse());
        data.servers.forEach(reply::addServer);
        return reply;
    }

    private ComMngrResponse send(ComMngrRequestSend request, String folder) throws IOException, Refusal
    {
        if (!data.servers.contains(request.getServerID()))
            throw new Refusal("1", "Unbekannter Server: " + request.getServerID(), "Unknown server: " + request.getServerID());
        existingFiles(request.getFiles());
        Path dir = workDir.resolve("servers").resolve(request.getServerID()).resolve(folder);
        Files.writeString(Files.createTempFile(dir, "message-", ".json"), gson.toJson(request));
        return new ComMngrResponse();
    }

    private ComMngrResponse upload(ComMngrRequestUpload request, String folder) throws IOException, Refusal
    {
        Path dir = moduleDir(request.getModuleId()).resolve(folder);
        for (Path file : existingFiles(request.getFiles()))
            Files.copy(file, dir.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        return new ComMngrResponse();
    }

    private ComMngrResponseDownload download(ComMngrRequestDownload request) throws IOException, Refusal
    {
        List<Path> selected;
        try (Stream<Path> files = Files.list(moduleDir(request.getModuleId()).resolve("download")))
        {
            selected = files.filter(Files::isRegularFile).filter(file -> isSelected(request, file.getFileName().toString())).sorted().collect(Collectors.toList());
        }
        DELETE_ACTION action = request.getDeleteAction();
        boolean copy = !request.isGetFileListWithoutDownload() && action != DELETE_ACTION.WITHOUT_DOWNLOAD;
        boolean delete = action == DELETE_ACTION.WITHOUT_DOWNLOAD || (action == DELETE_ACTION.AFTER_DOWNLOAD && copy);
        Path destination = Paths.get(request.getDestinationDir());
        if (copy && !selected.isEmpty())
            Files.createDirectories(destination);
        ComMngrResponseDownload reply = new ComMngrResponseDownload(new ComMngrResponse());
        for (Path file : selected)
        {
            if (copy)
                Files.copy(file, destination.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            if (delete)
                Files.delete(file);
            reply.addFile(file.getFileName().toString());
        }
        return reply;
    }

    /**
     * A file is selected when its name is listed or matches a listed expression, or when both lists
     * are empty.
     */
    private static boolean isSelected(ComMngrRequestDownload request, String name)
    {
        if (request.getFileNames().isEmpty() && request.getFileNameRegexes().isEmpty())
            return true;
        return request.getFileNames().contains(name) || request.getFileNameRegexes().stream().anyMatch(name::matches);
    }

    private Path moduleDir(String moduleId) throws Refusal
    {
        for (ComMngrModule module : data.modules)
            if (String.valueOf(module.getModuleId()).equals(moduleId))
                return workDir.resolve("modules").resolve(moduleId);
        throw new Refusal("1", "Unbekanntes Modul: " + moduleId, "Unknown module: " + moduleId);
    }

    private static List<Path> existingFiles(List<String> names) throws Refusal
    {
        List<Path> files = new ArrayList<>();
        for (String name : names)
        {
            Path file = Paths.get(name);
            if (!Files.isRegularFile(file))
                throw new Refusal("2", "Datei nicht gefunden: " + name, "File not found: " + name);
            files.add(file);
        }
        return files;
    }
}
