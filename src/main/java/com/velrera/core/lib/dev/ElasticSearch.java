/*
 * Declares an entry point whose main method has an empty body.
 */
package com.velrera.core.lib.dev;

public class ElasticSearch {

    public static void main(String[] args) {
    }

}
