/*
 * Integration tests for BaseServiceImpl through BookService, with rows rolled back after each
 * test. Here authorId holds free text such as lu or lao rather than Author ids. The tests cover
 * CRUD, save-or-update, single-row reads, counts, listing and paging by condition, and the lambda
 * chains.
 */
package com.telrifen.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.constant.GlobalConstants;
import com.telrifen.example.ExampleApplication;
import com.telrifen.example.entity.Book;
import com.telrifen.example.service.BookCondition;
import com.telrifen.example.service.BookService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.ibatis.exceptions.TooManyResultsException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class)
@Transactional
public class BaseServiceTest {
    @Autowired
    private BookService bookService;

    private Book a;
    private Book b;
    private Book c;

    /**
     * Fixture: A (lu, 10), B (lu, 20), C (lao, 30). save writes each generated id back, and the
     * tests use those ids.
     */
    @Before
    public void setUp() {
        a = new Book("A", "lu", 10);
        b = new Book("B", "lu", 20);
        c = new Book("C", "lao", 30);
        Arrays.asList(a, b, c).forEach(bookService::save);
    }

    private List<String> titles(List<Book> books) {
        return books.stream().map(Book::getTitle).sorted().collect(Collectors.toList());
    }

    @Test
    public void saveGetUpdateRemove() {
        assertNotNull(a.getId());
        assertEquals("A", bookService.getById(a.getId()).getTitle());
        // Only the title is set, so the update by the given id changes just the title.
        assertTrue(bookService.updateById(new Book("A2", null, null), a.getId()));
        assertEquals("A2", bookService.getById(a.getId()).getTitle());
        assertEquals(2, bookService.listByIds(Arrays.asList(a.getId(), b.getId())).size());
        assertTrue(bookService.removeById(a.getId()));
        // The row is already gone, so a second removal reports false.
        assertFalse(bookService.removeById(a.getId()));
        assertTrue(bookService.remove(new MpLambdaQueryWrapper<Book>().eq(Book::getTitle, "B")));
        // B was removed on the line above, yet removeByIds still returns true because C is
        // deleted. That leaves a count of 0.
        assertTrue(bookService.removeByIds(Arrays.asList(b.getId(), c.getId())));
        assertEquals(0, bookService.count());
    }

    @Test
    public void saveOrUpdate() {
        Book d = new Book("D", "lao", 40);
        // d has no id yet, so it is inserted and the count goes from 3 to 4.
        assertTrue(bookService.saveOrUpdate(d));
        assertEquals(4, bookService.count());

        d.setPrice(41);
        // Now that d carries its id, the call updates the row to price 41.
        assertTrue(bookService.saveOrUpdate(d));
        assertEquals(Integer.valueOf(41), bookService.getById(d.getId()).getPrice());

        Book withUnknownId = new Book("E", "lao", 50);
        withUnknownId.setId("unknown");
        // An id with no matching row still ends in a new row, so the count becomes 5.
        assertTrue(bookService.saveOrUpdate(withUnknownId));
        assertEquals(5, bookService.count());

        // 按条件更新成功则不再插入
        assertTrue(bookService.saveOrUpdate(new Book(null, null, 1), new MpLambdaQueryWrapper<Book>().eq(Book::getAuthorId, "lu")));
        assertEquals(5, bookService.count());
        assertEquals(2, bookService.count(new MpLambdaQueryWrapper<Book>().eq(Book::getPrice, 1)));
    }

    @Test
    public void getOne() {
        MpLambdaQueryWrapper<Book> two = new MpLambdaQueryWrapper<Book>().eq(Book::getAuthorId, "lu");
        // Two rows match lu. With false, getOne returns one of them instead of failing, and
        // returns null when nothing matches.
        assertNotNull(bookService.getOne(two, false));
        assertNull(bookService.getOne(new MpLambdaQueryWrapper<Book>().eq(Book::getAuthorId, "nobody"), false));
        try {
            // The one-argument getOne fails on two rows. mybatis-spring wraps MyBatis's
            // TooManyResultsException in MyBatisSystemException.
            bookService.getOne(two);
            fail();
        } catch (MyBatisSystemException e) {
            assertTrue(e.getCause() instanceof TooManyResultsException);
        }
    }

    @Test
    public void counts() {
        assertEquals(2, bookService.count(new MpLambdaQueryWrapper<Book>().ge(Book::getPrice, 20)));

        // Keys with no rows, such as nobody, are left out of the map, so only lu with 2 remains.
        Map<String, Long> countMap = bookService.countMap(Book::getAuthorId, Arrays.asList("lu", "nobody"));
        assertEquals(1, countMap.size());
        assertEquals(Long.valueOf(2), countMap.get("lu"));

        // Each grouped row holds a Book filled with the selected authorId under ENTITY and the
        // group size under COUNT. Ascending order puts lao (1) before lu (2).
        List<Map<GlobalConstants.CountEnum, Object>> rows = bookService.countList(new MpLambdaQueryWrapper<Book>()
            .select(Book::getAuthorId).groupBy(Book::getAuthorId).orderByAsc(Book::getAuthorId));
        assertEquals(2, rows.size());
        assertEquals("lao", ((Book) rows.get(0).get(GlobalConstants.CountEnum.ENTITY)).getAuthorId());
        assertEquals(1L, ((Number) rows.get(0).get(GlobalConstants.CountEnum.COUNT)).longValue());
        assertEquals("lu", ((Book) rows.get(1).get(GlobalConstants.CountEnum.ENTITY)).getAuthorId());
        assertEquals(2L, ((Number) rows.get(1).get(GlobalConstants.CountEnum.COUNT)).longValue());
    }

    @Test
    public void listAndPageByCondition() {
        assertEquals(3, bookService.list().size());
        // The test expects BookCondition("lu") to narrow the list to A and B.
        assertEquals(Arrays.asList("A", "B"), titles(bookService.list(new BookCondition("lu"))));

        // Page 1 of size 2 over 3 books returns 2 records with a total of 3.
        IPage<Book> all = bookService.page(new Page<>(1, 2));
        assertEquals(3, all.getTotal());
        assertEquals(2, all.getRecords().size());
        // With the condition, the total is lu's 2 books, and a page size of 1 returns one of them.
        IPage<Book> lu = bookService.page(new Page<>(1, 1), new BookCondition("lu"));
        assertEquals(2, lu.getTotal());
        assertEquals(1, lu.getRecords().size());
    }

    @Test
    public void lambdaChains() {
        assertEquals(Arrays.asList("C"), titles(bookService.lambdaQuery().eq(Book::getAuthorId, "lao").list()));
        // Sets C's price to 0 through the update chain, and the next line reads it back.
        assertTrue(bookService.lambdaUpdate().set(Book::getPrice, 0).eq(Book::getAuthorId, "lao").update());
        assertEquals(Integer.valueOf(0), bookService.getById(c.getId()).getPrice());
    }
}
