/*
 * Loads config.properties once, when the class initialises, and looks values up by joining section
 * and key with a dot, so an absent key gives null.
 */
package com.velrera.framework.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings from config.properties on the classpath, each key written as section.key.
 */
public class Config {

    private static final Properties PARAMS = new Properties();

    static {
        try (InputStream in = Config.class.getResourceAsStream("/config.properties")) {
            PARAMS.load(in);
        } catch (IOException e) {
            // A read failure fails class initialisation, so Config cannot be used afterwards.
            throw new ExceptionInInitializerError(e);
        }
    }

    public static String getParam(String section, String key) {
        return PARAMS.getProperty(section + "." + key);
    }

}
