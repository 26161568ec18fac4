/*
 * Checks RestClientConfig through the ConfigurationAbstract paths. A file written by save(File)
 * and read back by load(File) must give every value back. A setter must fire exactly one change
 * event. A bad port must stop load part way and keep the values read before it. copyFrom must copy
 * every value.
 */
package de.bririvan.commanager.com.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The connection settings job: saving, loading, copying and change events.
 */
class RestClientConfigTest
{
    @TempDir
    Path dir;

    /**
     * Port and both timeouts differ from the defaults asserted below (9009, 1000 and 30000), so a
     * round trip that kept a default would fail.
     */
    private static RestClientConfig custom()
    {
        RestClientConfig config = new RestClientConfig(9100);
        config.setHost("localhost");
        config.setPath("other");
        config.setConnectTimeOut(500);
        config.setReadTimeOut(700);
        return config;
    }

    private static void assertSameValues(RestClientConfig expected, RestClientConfig actual)
    {
        assertEquals(expected.getHost(), actual.getHost());
        assertEquals(expected.getPath(), actual.getPath());
        assertEquals(expected.getPort(), actual.getPort());
        assertEquals(expected.getConnectTimeOut(), actual.getConnectTimeOut());
        assertEquals(expected.getReadTimeOut(), actual.getReadTimeOut());
    }

    @Test
    void savedFileLoadsIntoFreshConfig() throws Throwable
    {
        File file = dir.resolve("client.properties").toFile();
        custom().save(file);

        RestClientConfig loaded = new RestClientConfig();
        loaded.load(file);

        assertSameValues(custom(), loaded);
        assertEquals("http://localhost:9100/other/", loaded.getHostAddress());
    }

    @Test
    void setterFiresOneChangeEvent()
    {
        RestClientConfig config = new RestClientConfig();
        List<PropertyChangeEvent> events = new ArrayList<>();
        config.addPropertyChangeListener(events::add);

        config.setPort(9010);

        assertEquals(1, events.size());
        assertEquals("port", events.get(0).getPropertyName());
        // 9009 is the port of the no-argument constructor; the event values are boxed Integers,
        // compared with the int literals by equals.
        assertEquals(9009, events.get(0).getOldValue());
        assertEquals(9010, events.get(0).getNewValue());
    }

    @Test
    void nonNumericPortStopsLoadAfterHostAndPath() throws Throwable
    {
        Path file = dir.resolve("bad.properties");
        Files.writeString(file, "commanager.client.host=example\n"
                              + "commanager.client.path=p\n"
                              + "commanager.client.port=abc\n"
                              + "commanager.client.connect_timeout=5\n"
                              + "commanager.client.read_timeout=6\n");
        RestClientConfig config = new RestClientConfig();

        // The test expects the keys to be applied as host, path, port, timeouts, and the
        // unparsable port's NumberFormatException to leave load(File) unwrapped, so the timeout
        // lines are never applied.
        assertThrows(NumberFormatException.class, () -> config.load(file.toFile()));

        // Nothing is rolled back: host and path keep the loaded values, while port and both
        // timeouts keep their defaults.
        assertEquals("example", config.getHost());
        assertEquals("p", config.getPath());
        assertEquals(9009, config.getPort());
        assertEquals(1000, config.getConnectTimeOut());
        assertEquals(30 * 1000, config.getReadTimeOut());
    }

    @Test
    void copyFromCopiesAllValues() throws Throwable
    {
        RestClientConfig copy = new RestClientConfig();
        // copyFrom goes through the protected load(ConfigurationAbstract), with no file involved.
        copy.copyFrom(custom());

        assertSameValues(custom(), copy);
    }
}
