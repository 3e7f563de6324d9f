/*
 * Query condition holding one authorId. The service tests expect list and page with it to return
 * only that author's books.
 */
package com.telrifen.example.service;

import com.telrifen.core.service.QueryCondition;

/**
 * 书的查询条件
 */
public class BookCondition implements QueryCondition {
    private String authorId;

    public BookCondition(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorId() {
        return authorId;
    }
}
