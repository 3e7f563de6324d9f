/*
 * Maps onto the book table through @TableName and adds authorName, which join queries fill from an
 * aliased author column.
 */
package com.telrifen.example.entity;

import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 书和联表查出的作者名
 */
@TableName("book")
public class BookView extends Book {
    private String authorName;

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
