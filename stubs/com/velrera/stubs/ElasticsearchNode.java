package com.velrera.stubs;

import java.util.Collections;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.transport.Netty4Plugin;

/**
 * Stand-in for an Elasticsearch server: starts a real single node in-process from the jars that the
 * transport client brings, on 127.0.0.1 (HTTP 9200, transport 9300), data under target/.
 */
public class ElasticsearchNode {

    public static Node start() throws Exception {
        Settings settings = Settings.builder()
            .put("cluster.name", "elasticsearch")
            .put("network.host", "127.0.0.1")
            .put("http.port", 9200)
            .put("transport.tcp.port", 9300)
            .put("discovery.type", "single-node")
            .put("path.home", "target/elasticsearch").build();
        return new Node(InternalSettingsPreparer.prepareEnvironment(settings, null),
            Collections.singletonList(Netty4Plugin.class), true) {
            @Override
            protected void registerDerivedNodeNameWithLogger(String nodeName) {
            }
        }.start();
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

}
