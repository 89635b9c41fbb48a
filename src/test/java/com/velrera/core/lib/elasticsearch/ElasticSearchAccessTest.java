/*
 * Runs ArticleAccess against a real Elasticsearch node that is started in-process once for the
 * class. The tests index their own documents into articles-test and then check searching, fetching
 * by id and reconnecting. One ArticleAccess serves all the tests, and its connection is destroyed
 * before the node closes.
 */
package com.velrera.core.lib.elasticsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velrera.core.lib.DataFilter;
import com.velrera.core.lib.PageView;
import com.velrera.core.lib.exception.DataException;
import com.velrera.example.ArticleAccess;
import com.velrera.example.ArticleAccess.Article;
import com.velrera.stubs.ElasticsearchNode;

import org.elasticsearch.action.support.WriteRequest.RefreshPolicy;
import org.elasticsearch.node.Node;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ElasticSearchAccessTest {

    private static Node node;
    private static final ArticleAccess access = new ArticleAccess();

    @BeforeClass
    public static void startNode() throws Exception {
        node = ElasticsearchNode.start();
        // Drops indices kept under target/ by an earlier run, so that counts start from zero.
        node.client().admin().indices().prepareDelete("articles-*").get();
    }

    @AfterClass
    public static void stopNode() throws Exception {
        access.destroyConnection();
        node.close();
    }

    private static void index(String id, String title, String author, int year) {
        // Immediate refresh makes each document searchable before get returns, so a following
        // search cannot miss it.
        node.client().prepareIndex("articles-test", "_doc", id).setRefreshPolicy(RefreshPolicy.IMMEDIATE)
            .setSource("title", title, "author", author, "year", year).get();
    }

    @Test
    public void searchFiltersSortsAndPages() throws Exception {
        // The five ann documents are the expected hits, and two decoys follow: s6 has another
        // author and s7 lacks the word search. Documents from the other tests have other authors,
        // so they don't match either.
        for (int i = 1; i <= 5; i++) {
            index("s" + i, "search " + i, "ann", 2000 + i);
        }
        index("s6", "search 6", "bob", 2006);
        index("s7", "cooking", "ann", 2007);
        DataFilter filter = new DataFilter();
        filter.setValue("q", "search");
        filter.setValue("author", "ann");
        filter.setOrderBy("year");
        filter.setAsc(false);
        filter.setPageNumber(2);
        filter.setPageSize(2);
        PageView<Article> page = access.doSearch(filter);
        // Sorting by year descending gives s5, s4, s3, s2, s1, and page 2 of size 2 skips the
        // first two, which leaves s3 then s2.
        assertEquals("[s3 2003 ann: search 3, s2 2002 ann: search 2]", page.getItems().toString());
        // The total counts all five matches, not only this page.
        assertEquals(5, page.getTotalItems());
        assertEquals(2, page.getPageNumber());
        assertEquals(2, page.getPageSize());
    }

    @Test
    public void getFindsStoredIdAndRejectsMissingOne() throws Exception {
        index("g1", "stored", "cy", 1999);
        assertEquals("stored", access.doGet("g1").title);
        try {
            access.doGet("missing");
            fail();
        } catch (DataException e) {
            assertEquals("not found documentId: missing", e.getMessage());
        }
    }

    @Test
    public void reconnectsAfterDestroy() throws Exception {
        index("c1", "again", "dee", 1998);
        access.doGet("c1");
        access.destroyConnection();
        // The same instance has to reconnect on its own after destroyConnection.
        assertEquals("again", access.doGet("c1").title);
    }

}
