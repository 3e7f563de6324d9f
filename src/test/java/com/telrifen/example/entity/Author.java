/*
 * Author entity with a string id, a name and an age. The two-argument constructor leaves id null,
 * and an insert then fills it.
 */
package com.telrifen.example.entity;

/**
 * 作者
 */
public class Author {
    private String id;
    private String name;
    private Integer age;

    public Author() {
    }

    public Author(String name, Integer age) {
        this.name = name;
        this.age = age;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }
}
