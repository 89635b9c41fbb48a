/*
 * Runs paged searches and single-document lookups against an Elasticsearch cluster through one
 * transport client held per instance. Subclasses supply the index pattern, extra query clauses and
 * the conversion of each hit into a domain object, and the shared methods combine these into
 * requests. The client is created on first use from configuration and reused by later calls.
 * destroyConnection closes it and clears the field, so the next query reconnects with freshly read
 * settings.
 */
package com.velrera.core.lib.elasticsearch;

import com.velrera.core.lib.DataFilter;
import com.velrera.core.lib.DataObject;
import com.velrera.core.lib.PageView;
import com.velrera.core.lib.exception.DataException;
import com.velrera.framework.common.Config;
import com.velrera.framework.util.ConvertUtils;

import ga.log4j.GA;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchType;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.TransportAddress;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.sort.SortOrder;
import org.elasticsearch.transport.client.PreBuiltTransportClient;

public abstract class ElasticSearchAccess<T extends DataObject, F extends DataFilter> {

    protected static final String DOCUMENT_ID = "_id";

    /**
     * Connection settings, filled by initializeConfig each time a connection is created.
     */
    private int port;
    private String hostName;
    private String clusterName;
    /**
     * Null means no open connection; verifyConnection checks this field before every query.
     */
    private TransportClient client = null;

    private void initializeConfig() throws IllegalArgumentException {
        // Each setting falls back to a built-in default when its entry in the elastic_search
        // config section is absent.
        this.port = ConvertUtils.toInt(Config.getParam("elastic_search", "elastic_port"), 9300);
        this.hostName = ConvertUtils.toString(Config.getParam("elastic_search", "elastic_host"), "192.168.12.246");
        this.clusterName = ConvertUtils.toString(Config.getParam("elastic_search", "elastic_cluster_name"), "elasticsearch");
    }

    /**
     * Sniffing lets the client discover further cluster nodes beyond the single configured
     * address.
     */
    private void createConnection() throws UnknownHostException {
        initializeConfig();
        Settings settings = Settings.builder()
            .put("cluster.name", clusterName)
            .put("client.transport.sniff", true)
            .put("client.transport.ping_timeout", 60, TimeUnit.SECONDS).build();
        // Host name resolution can throw UnknownHostException, which propagates to the search
        // methods.
        InetAddress address = InetAddress.getByName(this.hostName);
        client = new PreBuiltTransportClient(settings)
            .addTransportAddress(
                new TransportAddress(address, this.port));
        GA.app.info("initialization elasticSearch successfully. Infos elastic_host: " + hostName
            + " elastic_port: " + port + " elastic_cluster_name: " + clusterName);
    }

    /**
     * Lazy creation: only the first query after construction or after destroyConnection pays the
     * connection cost.
     */
    private void verifyConnection() throws UnknownHostException {
        if (this.client == null) {
            this.createConnection();
        }
    }

    /**
     * Repeated calls do nothing once the client is already cleared.
     */
    protected void destroyConnection() {
        if (this.client == null) {
            return;
        }
        this.client.close();
        this.client = null;
        GA.app.info("elasticSearch destroyed");
    }

    /**
     * Starts from match-all so the bool query is valid even when neither the q text nor the
     * subclass adds a clause.
     */
    private SearchRequestBuilder requestBuilder(F filter) throws IOException {
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();
        queryBuilder.must(QueryBuilders.matchAllQuery());
        // A blank or missing q adds no query-string clause.
        if (!StringUtils.isBlank(filter.getStringValue("q"))) {
            queryBuilder.must(QueryBuilders.queryStringQuery(filter.getStringValue("q")));
        }
        // Subclass clauses are added to the same bool query before it is attached to the request.
        queryBuilder(filter, queryBuilder);
        verifyConnection();
        SearchRequestBuilder reqBuilder = client
            .prepareSearch(getIndexPattern())
            .setSearchType(SearchType.DEFAULT);

        // Sorting is applied only when an order field is set; isAsc then picks ascending or
        // descending.
        if (filter.getOrderBy() != null) {
            SortOrder orderType = filter.isAsc()
                ? SortOrder.ASC
                : SortOrder.DESC;
            reqBuilder.addSort(filter.getOrderBy(), orderType);
        }
        reqBuilder.setQuery(queryBuilder);
        // Page numbers start at 1: page 3 with size 20 gives from 40, size 20.
        reqBuilder.setFrom((filter.getPageNumber() - 1) * filter.getPageSize())
            .setSize(filter.getPageSize());
        return reqBuilder;
    }

    /**
     * Looks a document up by its id with a search rather than a direct get, so all indices
     * matching the pattern are covered.
     */
    protected T doGet(String documentId) throws Exception {
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();
        queryBuilder.must(QueryBuilders.matchAllQuery());
        queryBuilder.must(QueryBuilders.matchQuery(DOCUMENT_ID, documentId));
        verifyConnection();
        SearchRequestBuilder reqBuilder = client
            .prepareSearch(getIndexPattern())
            .setSearchType(SearchType.DEFAULT);
        reqBuilder.setQuery(queryBuilder);
        SearchResponse searchResponse = reqBuilder.execute().actionGet();
        // Zero hits become a DataException instead of a null result.
        if (searchResponse.getHits().totalHits == 0) {
            throw new DataException("not found documentId: " + documentId);
        }
        // With several matching hits, only the first one is converted and returned.
        SearchHit hit = searchResponse.getHits().getAt(0);
        return deserializer(hit);
    }

    protected PageView<T> doSearch(F filter) throws Exception {
        SearchRequestBuilder reqBuilder = requestBuilder(filter);
        SearchResponse searchResponse = reqBuilder.execute().actionGet();

        SearchHits hits = searchResponse.getHits();

        List<T> listT = new ArrayList<>();
        for (SearchHit hit : hits.getHits()) {
            listT.add(deserializer(hit));
        }

        PageView<T> pv = new PageView<>(listT);
        // The total counts every matching document, not only the hits on this page.
        pv.setTotalItems(hits.getTotalHits());
        pv.setPageNumber(filter.getPageNumber());
        pv.setPageSize(filter.getPageSize());
        return pv;
    }

    /**
     * Adds the subclass's filter-specific clauses to the bool query.
     */
    protected abstract void queryBuilder(F filter, BoolQueryBuilder queryBuilder);

    /**
     * Index name or pattern that every search and lookup targets.
     */
    protected abstract String getIndexPattern();

    /**
     * Turns one search hit into the domain object; its exceptions pass through doGet and doSearch.
     */
    protected abstract T deserializer(SearchHit hit) throws Exception;

}
