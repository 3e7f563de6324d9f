/*
 * Integration tests for the project's BaseMapper, run against the ExampleApplication context.
 * setUp inserts two authors and three books before each test, and each test checks one area
 * against those rows: CRUD, plain queries and paging, left and inner joins, aggregates, grouped
 * counts, and the lambda query and update chain wrappers.
 */
package com.telrifen.core.component.mp;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.exceptions.MybatisPlusException;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.telrifen.core.component.mp.conditions.additional.query.impl.MpLambdaQueryChainWrapper;
import com.telrifen.core.component.mp.conditions.additional.update.impl.MpLambdaUpdateChainWrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.component.mp.enums.QueryKeyword;
import com.telrifen.example.ExampleApplication;
import com.telrifen.example.entity.Author;
import com.telrifen.example.entity.Book;
import com.telrifen.example.entity.BookView;
import com.telrifen.example.mapper.AuthorMapper;
import com.telrifen.example.mapper.BookMapper;
import com.telrifen.example.mapper.BookViewMapper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class)
@Transactional
public class BaseMapperTest {
    @Autowired
    private AuthorMapper authorMapper;
    @Autowired
    private BookMapper bookMapper;
    @Autowired
    private BookViewMapper bookViewMapper;

    private Author lu;
    private Author lao;

    /**
     * The book rows read author ids from the entities right after insert, so insert must write the
     * generated id back. The fixture is Lu Xun (50) with A at 10 and B at 20, and Lao She (60)
     * with C at 30.
     */
    @Before
    public void setUp() {
        lu = new Author("Lu Xun", 50);
        lao = new Author("Lao She", 60);
        authorMapper.insert(lu);
        authorMapper.insert(lao);
        bookMapper.insert(new Book("A", lu.getId(), 10));
        bookMapper.insert(new Book("B", lu.getId(), 20));
        bookMapper.insert(new Book("C", lao.getId(), 30));
    }

    /**
     * Sorting the titles keeps the assertions independent of row order.
     */
    private List<String> titles(List<? extends Book> books) {
        return books.stream().map(Book::getTitle).sorted().collect(Collectors.toList());
    }

    @Test
    public void crud() {
        assertNotNull(lu.getId());
        assertEquals("Lu Xun", authorMapper.selectById(lu.getId()).getName());
        assertEquals(2, authorMapper.selectBatchIds(Arrays.asList(lu.getId(), lao.getId())).size());

        // 以单独传入的主键更新, 不看实体自身的 id
        Author change = new Author("Zhou Shuren", null);
        change.setId(lao.getId());
        // The change is applied to Lu Xun's row. Its null age is not written, so age stays 50, and
        // Lao She's row is left unchanged.
        assertEquals(1, authorMapper.updateById(change, lu.getId()));
        assertEquals("Zhou Shuren", authorMapper.selectById(lu.getId()).getName());
        assertEquals(Integer.valueOf(50), authorMapper.selectById(lu.getId()).getAge());
        assertEquals("Lao She", authorMapper.selectById(lao.getId()).getName());

        // Only price is set on the entity, so both of Lu Xun's books get price 99 while their
        // titles and authors stay as they are.
        assertEquals(2, bookMapper.update(new Book(null, null, 99),
            new LambdaUpdateWrapper<Book>().eq(Book::getAuthorId, lu.getId())));
        assertEquals(Integer.valueOf(2), bookMapper.selectCount(new MpLambdaQueryWrapper<Book>().eq(Book::getPrice, 99)));
        // The delete takes an update wrapper as its condition here.
        assertEquals(1, bookMapper.delete(new LambdaUpdateWrapper<Book>().eq(Book::getTitle, "C")));
        assertEquals(1, authorMapper.deleteById(lu.getId()));
        assertNull(authorMapper.selectById(lu.getId()));
        // Lu Xun is already deleted, so only Lao She's row is removed and the count is 1.
        assertEquals(1, authorMapper.deleteBatchIds(Arrays.asList(lu.getId(), lao.getId())));
    }

    @Test
    public void queries() {
        assertEquals(3, bookMapper.selectList(null).size());
        assertEquals(Arrays.asList("A", "B"), titles(bookMapper.selectList(new MpLambdaQueryWrapper<Book>().eq(Book::getAuthorId, lu.getId()))));
        // Only C (30) is above 20, so selectOne gets exactly one row.
        assertEquals("C", bookMapper.selectOne(new MpLambdaQueryWrapper<Book>().gt(Book::getPrice, 20)).getTitle());
        assertEquals(Integer.valueOf(2), bookMapper.selectCount(new MpLambdaQueryWrapper<Book>().ge(Book::getPrice, 20)));
        assertEquals(Integer.valueOf(3), bookMapper.selectCount(null));

        // Ordered by title, page 2 of size 2 holds only C, while the total still counts all 3
        // rows.
        IPage<Book> page = bookMapper.selectPage(new Page<>(2, 2), new MpLambdaQueryWrapper<Book>().orderByAsc(Book::getTitle));
        assertEquals(3, page.getTotal());
        assertEquals(Arrays.asList("C"), titles(page.getRecords()));
    }

    @Test
    public void leftJoinFiltersByJoinedTable() {
        // 左联接右表的条件只带出命中的作者名, 再按带出的作者名过滤
        List<BookView> lus = bookViewMapper.selectList(new MpLambdaQueryWrapper<BookView>()
            .leftJoin(Book.class, Author.class).on(Book::getAuthorId, Author::getId).onR(Author::getName, QueryKeyword.LIKE, "Lu")
            .and().alias(Author.class).columns(Author::getName).as(BookView::getAuthorName)
            .and().isNotNull(BookView::getAuthorName));
        // Both Lu Xun books match LIKE "Lu" and get his name. C's author, Lao She, does not match,
        // so its authorName stays null and isNotNull drops it.
        assertEquals(Arrays.asList("A", "B"), titles(lus));

        // 左表条件, IN
        MpLambdaQueryWrapper<BookView> in = new MpLambdaQueryWrapper<BookView>()
            .leftJoin(Book.class, Author.class).on(Book::getAuthorId, Author::getId).onL(Book::getTitle, QueryKeyword.IN, Arrays.asList("A", "C"))
            .and().alias(Author.class).columns(Author::getName).as(BookView::getAuthorName)
            .and().isNotNull(BookView::getAuthorName);
        assertEquals(Integer.valueOf(2), bookViewMapper.selectCount(in));
        assertEquals(Arrays.asList("A", "C"), titles(bookViewMapper.selectPage(new Page<>(1, 10), in).getRecords()));
    }

    @Test
    public void innerJoinFiltersByJoinedTable() {
        // Only Lao She is older than 55, so only C survives the inner join.
        List<Book> books = bookMapper.selectList(new MpLambdaQueryWrapper<Book>()
            .innerJoin(Book.class, Author.class).on(Book::getAuthorId, Author::getId).onR(Author::getAge, QueryKeyword.GT, 55).and());
        assertEquals(Arrays.asList("C"), titles(books));
        // onR without a keyword, given the name Lao She, leaves only C.
        assertEquals("C", bookMapper.selectOne(new MpLambdaQueryWrapper<Book>()
            .innerJoin(Book.class, Author.class).on(Book::getAuthorId, Author::getId).onR(Author::getName, "Lao She").and()).getTitle());

        // 左联接与内联接同用 (同一作者有低于 15 的书); 基类 Book 上的 getter 取 BookView 的别名
        List<BookView> views = bookViewMapper.selectList(new MpLambdaQueryWrapper<BookView>()
            .leftJoin(BookView.class, Author.class).on(BookView::getAuthorId, Author::getId)
            .and().innerJoin(BookView.class, Book.class).on(BookView::getAuthorId, Book::getAuthorId).onR(Book::getPrice, QueryKeyword.LT, 15)
            .and().alias(BookView.class).columns(BookView::getTitle).as(BookView::getTitle)
            .and().alias(Author.class).columns(Author::getName).as(BookView::getAuthorName)
            .and().select(BookView::getTitle, BookView::getAuthorName));
        // The inner join matches books by the same author with a price under 15. Only A (10)
        // qualifies, so A and B each join once and C drops out. The left join supplies Lu Xun's
        // name.
        assertEquals(Arrays.asList("A by Lu Xun", "B by Lu Xun"), views.stream()
            .map(v -> v.getTitle() + " by " + v.getAuthorName()).sorted().collect(Collectors.toList()));
    }

    @Test
    public void aggregates() {
        // max, sum and avg put their result in price. With null as the second argument, the test
        // still expects min's 10 there.
        assertEquals(Integer.valueOf(30), bookMapper.selectOne(new MpLambdaQueryWrapper<Book>().max(Book::getPrice, Book::getPrice)).getPrice());
        assertEquals(Integer.valueOf(10), bookMapper.selectOne(new MpLambdaQueryWrapper<Book>().min(Book::getPrice, null)).getPrice());
        // Lu Xun's books sum to 10 + 20 = 30.
        assertEquals(Integer.valueOf(30), bookMapper.selectOne(new MpLambdaQueryWrapper<Book>().sum(Book::getPrice, Book::getPrice)
            .eq(Book::getAuthorId, lu.getId())).getPrice());
        // The average over all books is (10 + 20 + 30) / 3 = 20.
        assertEquals(Integer.valueOf(20), bookMapper.selectOne(new MpLambdaQueryWrapper<Book>().avg(Book::getPrice, Book::getPrice)).getPrice());
    }

    @Test
    public void selectCountList() {
        List<Map<String, Object>> rows = bookMapper.selectCountList(new MpLambdaQueryWrapper<Book>()
            .select(Book::getAuthorId).groupBy(Book::getAuthorId));
        // Each grouped row is keyed by the raw column name author_id plus the total column. Going
        // through Number keeps the check independent of which numeric type the driver returns.
        Map<Object, Object> counts = rows.stream().collect(Collectors.toMap(r -> r.get("author_id"), r -> ((Number) r.get(MpConstants.COLUMN_TOTAL)).longValue()));
        assertEquals(2L, counts.get(lu.getId()));
        assertEquals(1L, counts.get(lao.getId()));
        // A null wrapper yields a single ungrouped row holding the count of all 3 books.
        assertEquals(3L, ((Number) bookMapper.selectCountList(null).get(0).get(MpConstants.COLUMN_TOTAL)).longValue());
    }

    @Test
    public void chains() {
        MpLambdaQueryChainWrapper<Book> query = new MpLambdaQueryChainWrapper<>(bookMapper);
        // The query chain runs straight from the mapper and returns Lu Xun's two books.
        assertEquals(Arrays.asList("A", "B"), titles(query.eq(Book::getAuthorId, lu.getId()).list()));
        // A and B have prices at most 20, so the total is 2 even though the page holds one row.
        assertEquals(2, new MpLambdaQueryChainWrapper<>(bookMapper).le(Book::getPrice, 20).page(new Page<>(1, 1)).getTotal());
        try {
            query.getSqlSelect();
            fail();
        } catch (MybatisPlusException e) {
            // 链上不提供查询字段
        }

        // The update chain returns true when a row changed. A's price becomes 5.
        assertEquals(true, new MpLambdaUpdateChainWrapper<>(bookMapper).set(Book::getPrice, 5).eq(Book::getTitle, "A").update());
        assertEquals(Integer.valueOf(5), bookMapper.selectOne(new MpLambdaQueryWrapper<Book>().eq(Book::getTitle, "A")).getPrice());
        assertEquals(true, new MpLambdaUpdateChainWrapper<>(bookMapper).eq(Book::getAuthorId, lu.getId()).remove());
        // The first remove deleted A and B, so the same condition now matches nothing and returns
        // false.
        assertEquals(false, new MpLambdaUpdateChainWrapper<>(bookMapper).eq(Book::getAuthorId, lu.getId()).remove());
        // Only C is left.
        assertEquals(Integer.valueOf(1), bookMapper.selectCount(null));
    }
}
