/*
 * Reads articles from the indices matching articles-* through the ElasticSearchAccess base,
 * supplying the index pattern, an optional author clause for the bool query and the mapping from
 * each hit to an Article. The main method builds a DataFilter from command-line arguments, prints
 * one search page and its totals, fetches one document by id, and then releases the connection.
 */
package com.velrera.example;

import com.velrera.core.lib.DataFilter;
import com.velrera.core.lib.DataObject;
import com.velrera.core.lib.PageView;
import com.velrera.core.lib.elasticsearch.ElasticSearchAccess;
import com.velrera.core.lib.exception.DataException;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;

/**
 * Example reader of the "articles-*" indices; the filter value "author" narrows the search.
 */
public class ArticleAccess extends ElasticSearchAccess<ArticleAccess.Article, DataFilter> {

    public static class Article extends DataObject {
        public String id;
        public String title;
        public String author;
        public int year;

        /**
         * Writes the id, year, author and title in that order, so hit s3 from 2003 by ann reads
         * "s3 2003 ann: search 3", the form the test compares.
         */
        @Override
        public String toString() {
            return id + " " + year + " " + author + ": " + title;
        }
    }

    @Override
    protected String getIndexPattern() {
        return "articles-*";
    }

    @Override
    protected void queryBuilder(DataFilter filter, BoolQueryBuilder queryBuilder) {
        // An absent author gives null, and isBlank treats null, empty and whitespace-only text
        // alike, so no clause is added and every author matches.
        String author = filter.getStringValue("author");
        if (!StringUtils.isBlank(author)) {
            queryBuilder.must(QueryBuilders.matchQuery("author", author));
        }
    }

    @Override
    protected Article deserializer(SearchHit hit) {
        Map<String, Object> source = hit.getSourceAsMap();
        Article article = new Article();
        article.id = hit.getId();
        article.title = (String) source.get("title");
        article.author = (String) source.get("author");
        // The cast unboxes to int, so a source without year throws NullPointerException.
        article.year = (Integer) source.get("year");
        return article;
    }

    /** Arguments: query, author, order field, asc or desc, page number, page size, document id. */
    public static void main(String[] args) throws Exception {
        DataFilter filter = new DataFilter();
        filter.setValue("q", args[0]);
        filter.setValue("author", args[1]);
        filter.setOrderBy(args[2]);
        // Any value other than exactly asc, including ASC, sorts descending.
        filter.setAsc("asc".equals(args[3]));
        filter.setPageNumber(Integer.parseInt(args[4]));
        filter.setPageSize(Integer.parseInt(args[5]));
        ArticleAccess access = new ArticleAccess();
        PageView<Article> page = access.doSearch(filter);
        page.getItems().forEach(System.out::println);
        System.out.println("total: " + page.getTotalItems() + ", page " + page.getPageNumber()
            + ", size " + page.getPageSize());
        // A missing id raises DataException, and its message is printed instead of ending the run.
        try {
            System.out.println("document: " + access.doGet(args[6]));
        } catch (DataException e) {
            System.out.println(e.getMessage());
        }
        access.destroyConnection();
    }

}
