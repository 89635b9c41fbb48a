package com.velrera.core.lib;

/**
 * Base class for the documents that readers return.
 */
public class DataObject {
}
