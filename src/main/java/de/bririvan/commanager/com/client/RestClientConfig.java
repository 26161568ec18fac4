package de.bririvan.commanager.com.client;

import de.bririvan.smartutils.config.ConfigurationAbstract;

import java.util.Properties;

/**
 * Connection settings for RestClient. They load from and save to Properties under keys prefixed
 * "commanager.client.".
 */
public class RestClientConfig extends ConfigurationAbstract
{
    private static final String CONFIG_KEY_PREFIX = "commanager.client.";

    private String host = "127.0.0.1";      // default host
    private String path = "hvs32com";       // default path
    private int port = 9009;                // default port
    private int connectTimeOut = 1000;      // default connection timeout
    /**
     * Timeouts are in milliseconds: 1000 is one second, and 30 * 1000 is thirty seconds.
     */
    private int readTimeOut = 30 * 1000;    // default read timeout
    
    public RestClientConfig()
    {
    }

    /**
     * Only the port differs; host, path and timeouts keep their defaults.
     */
    public RestClientConfig(int port)
    {
    	this.port = port;
    }
    
    /**
     * Returns the connection host
     *
     * @return the host
     */
    public String getHost()
    {
        return host;
    }

    /**
     * Sets the connection host
     *
     * @param host the host to set
     */
    public void setHost(String host)
    {
        String oldValue = this.host;
        this.host = host;
        firePropertyChange("host", oldValue, host);
    }

    /**
     * Returns the connection path
     *
     * @return the path
     */
    public String getPath()
    {
        return path;
    }

    /**
     * Sets the connection path
     *
     * @param path the path to set
     */
    public void setPath(String path)
    {
        String oldValue = this.path;
        this.path = path;
        firePropertyChange("path", oldValue, path);
    }

    /**
     * Returns the connection port
     *
     * @return the port
     */
    public int getPort()
    {
        return port;
    }

    /**
     * Sets the connection port
     *
     * @param port the port to set
     */
    public void setPort(int port)
    {
        int oldValue = this.port;
        this.port = port;
        firePropertyChange("port", oldValue, port);
    }

    /**
     * Returns the connection timeout
     *
     * @return the connectTimeOut
     */
    public int getConnectTimeOut()
    {
        return connectTimeOut;
    }

    /**
     * Sets the connection timeout
     *
     * @param connectTimeOut the connectTimeOut to set
     */
    public void setConnectTimeOut(int connectTimeOut)
    {
        int oldValue = this.connectTimeOut;
        this.connectTimeOut = connectTimeOut;
        firePropertyChange("connectTimeOut", oldValue, connectTimeOut);
    }

    /**
     * Returns the read timeout
     *
     * @return the readTimeOut
     */
    public int getReadTimeOut()
    {
        return readTimeOut;
    }

    /**
     * Sets the read timeout
     *
     * @param readTimeOut the readTimeOut to set
     */
    public void setReadTimeOut(int readTimeOut)
    {
        int oldValue = this.readTimeOut;
        this.readTimeOut = readTimeOut;
        firePropertyChange("readTimeOut", oldValue, readTimeOut);
    }

    /**
     * Returns the host address string
     *
     * @return the host address
     */
    public String getHostAddress()
    {
        return "http://" + this.host + ":" + this.port + "/" + this.path + "/";
    }

    /**
     * Load the configuration from another Configuration instance
     *
     * @param config the configuration to load from
     * @throws Throwable if errors occur
     */
    @Override
    protected void load(ConfigurationAbstract config) throws Throwable
    {
        // Copies fields directly, so no property change is fired. Null or any other config type is
        // ignored.
        if (config != null && config instanceof RestClientConfig)
        {
        	RestClientConfig sc = (RestClientConfig) config;
            host = sc.getHost();
            path = sc.getPath();
            port = sc.getPort();
            connectTimeOut = sc.getConnectTimeOut();
            readTimeOut = sc.getReadTimeOut();
        }
    }

    /**
     * Load the configuration from a Properties object
     *
     * @param config the Properties object to load from
     * @throws Throwable if errors occur
     */
    @Override
    protected void load(Properties config) throws Throwable
    {
    	// read properties of subsystem configuration
        setHost(config.getProperty(CONFIG_KEY_PREFIX + "host", "" + host));
        setPath(config.getProperty(CONFIG_KEY_PREFIX + "path", "" + path));
        // A missing key falls back to the current value. The steps run in order, so a non-numeric
        // port throws NumberFormatException after host and path are already replaced, leaving the
        // timeouts unchanged.
        setPort(Integer.parseInt(config.getProperty(CONFIG_KEY_PREFIX + "port", "" + port)));

        setConnectTimeOut(Integer.parseInt(config.getProperty(CONFIG_KEY_PREFIX + "connect_timeout", "" + connectTimeOut)));
        setReadTimeOut(Integer.parseInt(config.getProperty(CONFIG_KEY_PREFIX + "read_timeout", "" + readTimeOut)));
    }

    /**
     * Save this configuration to a Properties object
     *
     * @param config the Properties object to save to
     * @throws Throwable if errors occur
     */
    @Override
    protected void save(Properties config) throws Throwable
    {
    	// write properties of subsystem configuration
        config.setProperty(CONFIG_KEY_PREFIX + "host", "" + host);
        // Uses the same keys as load, so saved values read back. A null host or path is written as
        // the text "null".
        config.setProperty(CONFIG_KEY_PREFIX + "path", "" + path);
        config.setProperty(CONFIG_KEY_PREFIX + "port", "" + port);
        
        config.setProperty(CONFIG_KEY_PREFIX + "connect_timeout", "" + connectTimeOut);
        config.setProperty(CONFIG_KEY_PREFIX + "read_timeout", "" + readTimeOut);
    }
}
