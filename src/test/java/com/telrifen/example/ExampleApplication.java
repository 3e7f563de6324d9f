/*
 * Boots the Spring context for the example and the tests, then saves two authors and three books.
 * With those rows it runs a left join filtered by author name, a page, a price sum, per-author
 * counts and a chain update, and prints each result. Every step uses the ids that the saves write
 * back.
 */
package com.telrifen.example;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.component.mp.enums.QueryKeyword;
import com.telrifen.example.entity.Author;
import com.telrifen.example.entity.Book;
import com.telrifen.example.entity.BookView;
import com.telrifen.example.mapper.BookViewMapper;
import com.telrifen.example.service.AuthorService;
import com.telrifen.example.service.BookService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 使用本库的 Spring Boot 应用示例, 测试也以它启动
 */
@SpringBootApplication(scanBasePackages = "com.telrifen")
@MapperScan("com.telrifen.example.mapper")
public class ExampleApplication {

    public static void main(String[] args) {
        // Try-with-resources closes the context once the demo finishes, so the run ends.
        try (ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args)) {
            AuthorService authorService = context.getBean(AuthorService.class);
            BookService bookService = context.getBean(BookService.class);
            Author lu = new Author("Lu Xun", 50);
            Author lao = new Author("Lao She", 60);
            // save writes the generated ids back, and the books below use them as authorId.
            authorService.save(lu);
            authorService.save(lao);
            bookService.save(new Book("Call to Arms", lu.getId(), 30));
            bookService.save(new Book("Wandering", lu.getId(), 25));
            bookService.save(new Book("Teahouse", lao.getId(), 40));

            // Only Lu Xun's books match LIKE "Lu". Teahouse gets no author name, and isNotNull
            // drops it.
            List<BookView> luBooks = context.getBean(BookViewMapper.class).selectList(new MpLambdaQueryWrapper<BookView>()
                .leftJoin(Book.class, Author.class).on(Book::getAuthorId, Author::getId).onR(Author::getName, QueryKeyword.LIKE, "Lu")
                .and().alias(Author.class).columns(Author::getName).as(BookView::getAuthorName)
                .and().isNotNull(BookView::getAuthorName));
            System.out.println("left join, author like 'Lu': "
                + luBooks.stream().map(b -> b.getTitle() + " by " + b.getAuthorName()).collect(Collectors.joining(", ")));

            // Page 1 of size 2 prints two of the three titles with a total of 3.
            IPage<Book> page = bookService.page(new Page<>(1, 2));
            System.out.println("page 1 of 2 rows: "
                + page.getRecords().stream().map(Book::getTitle).collect(Collectors.joining(", ")) + "; total " + page.getTotal());

            // The sum comes back in price: 30 + 25 + 40 = 95.
            System.out.println("sum of prices: "
                + bookService.getOne(new MpLambdaQueryWrapper<Book>().sum(Book::getPrice, Book::getPrice)).getPrice());

            // Lu Xun has 2 books and Lao She 1. Each author id is looked up again to print the
            // name.
            bookService.countMap(Book::getAuthorId, Arrays.asList(lu.getId(), lao.getId())).forEach((authorId, total) ->
                System.out.println("books by " + authorService.getById(authorId).getName() + ": " + total));

            // Teahouse goes from 40 to 45, and the chained query below reads it back.
            bookService.lambdaUpdate().set(Book::getPrice, 45).eq(Book::getTitle, "Teahouse").update();
            System.out.println("Teahouse after chain update: "
                + bookService.lambdaQuery().eq(Book::getTitle, "Teahouse").list().get(0).getPrice());
        }
    }
}
