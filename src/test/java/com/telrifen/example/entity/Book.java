/*
 * Book entity. authorId is a plain string: the mapper tests put an Author id in it, and the
 * service tests put text such as lu. Price is an Integer, so it can be null, and the tests expect
 * such null fields to be skipped in updates.
 */
package com.telrifen.example.entity;

/**
 * 书
 */
public class Book {
    private String id;
    private String title;
    private String authorId;
    private Integer price;

    public Book() {
    }

    /**
     * id stays null here, so a save inserts a new row and sets the id.
     */
    public Book(String title, String authorId, Integer price) {
        this.title = title;
        this.authorId = authorId;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }
}
