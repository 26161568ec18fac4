package de.bririvan.smartutils.config;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Base class of a configuration. A subclass reads and writes its values through the three
 * protected load and save methods; callers use load(File), save(File) and copyFrom. Setters of
 * the subclass report changes through firePropertyChange.
 */
public abstract class ConfigurationAbstract
{
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Adds a listener that is told of every property change.
     *
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Tells the listeners of a changed property. Nothing is fired when both values are equal.
     *
     * @param propertyName the name of the property
     * @param oldValue the value before the change
     * @param newValue the value after the change
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Loads the configuration from a properties file.
     *
     * @param file the file to read
     * @throws Throwable if the file cannot be read or a value is invalid
     */
    public void load(File file) throws Throwable
    {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            properties.load(in);
        }
        load(properties);
    }

    /**
     * Saves the configuration to a properties file.
     *
     * @param file the file to write
     * @throws Throwable if the file cannot be written
     */
    public void save(File file) throws Throwable
    {
        Properties properties = new Properties();
        save(properties);
        try (OutputStream out = new FileOutputStream(file))
        {
            properties.store(out, null);
        }
    }

    /**
     * Copies the values of another configuration into this one.
     *
     * @param config the configuration to copy from
     * @throws Throwable if errors occur
     */
    public void copyFrom(ConfigurationAbstract config) throws Throwable
    {
        load(config);
    }

    protected abstract void load(ConfigurationAbstract config) throws Throwable;

    protected abstract void load(Properties config) throws Throwable;

    protected abstract void save(Properties config) throws Throwable;
}
