/*
 * Builds a MyBatis-Plus lambda query whose FROM part is a derived table, from recorded joins,
 * per-entity column aliases and select columns. leftJoin and innerJoin each register a JoinWrapper
 * that collects on-conditions, and alias hands back a MutiQueryAlias bound to this wrapper.
 * getCustomSqlSegment walks the alias map, then the left-join map, then the inner-join map, each
 * in insertion order, and renders "(select ... from ... ) as _m". The source table is entityClass
 * if set, otherwise the left class of the first two-argument join. select and the aggregate
 * helpers append into one shared select string.
 */
package com.telrifen.core.component.mp.conditions.query;

import com.baomidou.mybatisplus.core.conditions.AbstractLambdaWrapper;
import com.baomidou.mybatisplus.core.conditions.SharedString;
import com.baomidou.mybatisplus.core.conditions.query.Query;
import com.baomidou.mybatisplus.core.conditions.segments.MergeSegments;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.ArrayUtils;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.MpConstants;
import com.telrifen.core.component.mp.enums.FuncKeyword;
import com.telrifen.core.component.mp.util.SqlAliasUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * <p>
 * 自定义条件查询构造器
 * 支持多表联合查询
 * </p>
 *
 */
public class MpLambdaQueryWrapper<M> extends AbstractLambdaWrapper<M, MpLambdaQueryWrapper<M>>
    implements Query<MpLambdaQueryWrapper<M>, M, SFunction<M, ?>> {

    /**
     * sql第一个表的类
     */
    private Class<?> firstClass;

    /**
     * 记载左链接条件的跟别名有关的条件，主要用于指定查询查询的字段
     * key是左链接表其中的一个类，这里一般指定左链接表主要的那个
     * 如果没有指定，默认是用左链接表的第一个
     */
    private Map<Class, MutiQueryAlias> aliasWrappers = new LinkedHashMap<>();

    /**
     * 记录左链接
     */
    private Map<Class, JoinWrapper> leftJoinWrappers = new LinkedHashMap<>();

    /**
     * 记录内链接
     */
    private Map<Class, JoinWrapper> innerJoinWrappers = new LinkedHashMap<>();

    /**
     * 查询字段
     */
    private SharedString sqlSelect = new SharedString();

    /**************************************** 构造函数 *************************************/
    public MpLambdaQueryWrapper() {
        // Passing null leaves the entity unset, so the source table must come from entityClass or
        // from a two-argument join.
        this(null);
    }

    public MpLambdaQueryWrapper(M entity) {
        // initNeed prepares the parameter counter, parameter map and condition segments that the
        // inherited condition methods write into.
        super.setEntity(entity);
        super.initNeed();
    }

    /**
     * Used by instance() for nested conditions. The parameter counter and value map are shared
     * with the parent, so nested parameter names keep counting in one sequence and resolve against
     * one map. Field initializers still run, so the nested copy gets its own empty alias and join
     * maps, and initNeed is not called.
     */
    MpLambdaQueryWrapper(M entity, Class<M> entityClass, SharedString sqlSelect, AtomicInteger paramNameSeq,
                         Map<String, Object> paramNameValuePairs, MergeSegments mergeSegments,
                         SharedString lastSql, SharedString sqlComment) {
        super.setEntity(entity);
        this.paramNameSeq = paramNameSeq;
        this.paramNameValuePairs = paramNameValuePairs;
        this.expression = mergeSegments;
        this.sqlSelect = sqlSelect;
        this.entityClass = entityClass;
        this.lastSql = lastSql;
        this.sqlComment = sqlComment;
    }

    @Override
    protected MpLambdaQueryWrapper<M> instance() {
        // The nested copy carries conditions only: its select holder is null, and its segments,
        // last SQL and comment start fresh.
        return new MpLambdaQueryWrapper<>(entity, entityClass, null, paramNameSeq,
            paramNameValuePairs, new MergeSegments(), SharedString.emptyString(), SharedString.emptyString());
    }

    /**************************************** 构造函数 *************************************/





    /**************************************** 查询字段 *************************************/
    @Override
    public MpLambdaQueryWrapper<M> select(SFunction<M, ?>... columns) {
        // A null or empty array leaves the select list untouched rather than clearing it.
        if (ArrayUtils.isNotEmpty(columns)) {
            // Resolves each getter lambda to its column text, joined with commas, and appends the
            // result after any columns already selected.
            this.appendSqlSelect(columnsToString(false, columns));
        }
        return typedThis;
    }

    @Override
    public MpLambdaQueryWrapper<M> select(Predicate<TableFieldInfo> predicate) {
        // Uses the entityClass already held; if none is set, getCheckEntityClass in the overload
        // fails.
        return select(entityClass, predicate);
    }

    @Override
    public MpLambdaQueryWrapper<M> select(Class<M> entityClass, Predicate<TableFieldInfo> predicate) {
        // Setting entityClass also changes getFirstClass, which prefers it over a join's left
        // class, so this call also fixes the FROM table of the custom segment.
        this.entityClass = entityClass;
        // chooseSelect keeps the table columns whose field info passes the predicate and returns
        // them comma-joined.
        this.appendSqlSelect(TableInfoHelper.getTableInfo(getCheckEntityClass()).chooseSelect(predicate));
        return typedThis;
    }

    public String getSqlSelect() {
        return sqlSelect.getStringValue();
    }
    /**************************************** 查询字段 *************************************/

    /**
     * 格式化链接条件
     *
     * @param sqlStr 条件语句
     * @param params 参数
     * @return sql 语句
     */
    protected final String formatJoinCodition(String sqlStr, Object... params) {
        // Because need is true, placeholders such as {0} in sqlStr are replaced by references to
        // values stored in the shared parameter map, so join values are bound as parameters rather
        // than inlined.
        return formatSqlIfNeed(true, sqlStr, params);
    }

    /**************************************** 多路查询 *************************************/
    /**
     * 设置多路查询，指定所在行的映射实体类
     * 以便于进行字段选择和类和字段，指定左链接的主体表
     *
     * @param entityClass 指定的映射实体类
     */
    public <T> MutiQueryAlias<T, M> alias(Class<T> entityClass) {
        MutiQueryAlias<T, M> wrapper;
        // There is one MutiQueryAlias per entity class, and repeated calls return the same one, so
        // columns from separate calls accumulate. The map's insertion order fixes the order of
        // column groups in the generated select.
        if (aliasWrappers.containsKey(entityClass)) {
            wrapper = aliasWrappers.get(entityClass);
        } else {
            wrapper = new MutiQueryAlias<>(this);
            aliasWrappers.put(entityClass, wrapper);
        }
        return wrapper;
    }

    /**
     * 默认左联接该表中的第一个类
     */
    public <R> JoinWrapper<M, M, R> leftJoin(Class<R> entityClass) {
        // This form does not set firstClass. Unless entityClass is set or a two-argument join is
        // made, getCustomSqlSegment's assertion fails.
        JoinWrapper<M, M, R> joinWrapper = new JoinWrapper<>(this, entityClass);
        // The map is keyed by the joined class. Joining the same class again replaces the earlier
        // JoinWrapper and its conditions, but keeps the original position in the map.
        leftJoinWrappers.put(entityClass, joinWrapper);
        return joinWrapper;
    }

    /**
     * 指定左联接该表中的第一个类
     *
     * @param <L>   左表对象-此左表不一指就是from后面的表，其他的左表需入参时指定
     * @param <R>   右表
     * @param left  指定左表
     * @param right 指定右表
     */
    public <L, R> JoinWrapper<M, L, R> leftJoin(Class<L> left, Class<R> right) {
        this.setFirstClass(left);

        JoinWrapper<M, L, R> joinWrapper = new JoinWrapper<>(this, right);
        leftJoinWrappers.put(right, joinWrapper);
        return joinWrapper;
    }

    /**
     * Inner joins are kept apart from left joins and are rendered after all left joins, whatever
     * the call order.
     */
    public <R> JoinWrapper<M, M, R> innerJoin(Class<R> entityClass) {
        JoinWrapper<M, M, R> joinWrapper = new JoinWrapper<>(this, entityClass);
        innerJoinWrappers.put(entityClass, joinWrapper);
        return joinWrapper;
    }

    /**
     * 指定内联接该表中的第一个类
     *
     * @param <L>   左表对象-此左表不一指就是from后面的表，其他的左表需入参时指定
     * @param left  指定左表
     * @param right 指定右表
     */
    public <L, R> JoinWrapper<M, L, R> innerJoin(Class<L> left, Class<R> right) {
        // This shares firstClass with leftJoin, so whichever two-argument join comes first, left
        // or inner, decides the source table.
        this.setFirstClass(left);

        JoinWrapper<M, L, R> joinWrapper = new JoinWrapper<>(this, right);
        innerJoinWrappers.put(right, joinWrapper);
        return joinWrapper;
    }

    /**
     * 获取自定条件的sql语句
     *
     * @return 生成的sql
     */
    public String getCustomSqlSegment() {
        // With no join there is nothing to wrap, so null is returned even if aliases or select
        // columns were set.
        if (notExistedSqlContent()) {
            return null;
        }

        Assert.notNull(getFirstClass(), "can not find entityClass, please set entity!");

        String columnParts = "";

        // 设置了查询字段
        if (!aliasWrappers.isEmpty()) {
            // 来源表所有字段
            if (!aliasWrappers.containsKey(getFirstClass())) {
                // When the source class has no alias entry, all its columns are kept through
                // "<alias>.*, ", followed by the joined classes' mapped columns.
                columnParts += String.format("%s.*, ", SqlAliasUtils.getEntityAlias(getFirstClass()));
            }

            // 设置具体字段
            columnParts += aliasWrappers.entrySet().stream().map(alias -> {
                // Each pair renders as "key as value". After MutiQueryAlias.as, the value is the
                // column resolved from the chosen getter of M.
                Map<String, String> aliasColumns = alias.getValue().getAliasColumns();
                return aliasColumns.entrySet().stream()
                    .map(col -> String.format("%s as %s", col.getKey(), col.getValue()))
                    .collect(Collectors.joining(","));
            }).collect(Collectors.joining(","));
        } else {
            // Without aliases, only the source table's columns are selected; joined tables add no
            // columns.
            columnParts = String.format("%s.* ",
                SqlAliasUtils.getEntityAlias(getFirstClass()));
        }

        // 拼接联表sql
        StringBuilder joinSql = new StringBuilder();
        // 左联接、内联接
        joinSql.append(getJoinSqlSegment("left join", leftJoinWrappers))
                .append("\n")
                .append(getJoinSqlSegment("inner join", innerJoinWrappers))
        ;

        // 拼接完整sql
        return String.format("(select %s from %s as %s %s) as _m",
            columnParts, TableInfoHelper.getTableInfo(getFirstClass()).getTableName(),
            SqlAliasUtils.getEntityAlias(getFirstClass()), joinSql);
    }

    /**
     * Renders one clause per joined class; for example, "left join" with conditions c1 and c2
     * gives "left join <table> as <alias> on c1 and c2". Clauses are separated by newlines, and an
     * empty map yields an empty string.
     */
    private String getJoinSqlSegment(String keyword, Map<Class, JoinWrapper> joinWrappers) {
        // 拼接联表sql
        if (!joinWrappers.isEmpty()) {
            return joinWrappers.entrySet().stream().map(wrapper -> {
                // The table name comes from MyBatis-Plus table metadata, so each joined class must
                // be a mapped entity.
                String tableName = TableInfoHelper.getTableInfo(wrapper.getKey()).getTableName();
                String tableAliasName = SqlAliasUtils.getEntityAlias(wrapper.getKey());
                String conditions = wrapper.getValue().getConditions().stream()
                    .collect(Collectors.joining(" and ")).toString();
                return String.format("%s %s as %s on %s",
                    keyword, tableName, tableAliasName, conditions);
            }).collect(Collectors.joining("\n"));
        }

        return "";
    }

    private boolean notExistedSqlContent() {
        return leftJoinWrappers.isEmpty()
                && innerJoinWrappers.isEmpty();
    }

    /**
     * The first caller wins; later calls are ignored, so the earliest two-argument join fixes the
     * left table.
     */
    private void setFirstClass(Class<?> firstClass) {
        if (this.firstClass == null) {
            this.firstClass = firstClass;
        }
    }

    /**
     * entityClass, however it was set, takes priority over firstClass. If both are null,
     * getCustomSqlSegment's assertion fails.
     */
    private Class<?> getFirstClass() {
        if (this.entityClass != null) {
            return this.entityClass;
        } else {
            return this.firstClass;
        }
    }
    /**************************************** 多路查询 *************************************/



    /***************************************** 聚合函数 ***********************************/
    /**
     * 字段最大
     *
     * @param column 查询字段
     * @param alias  别名
     * @return 当前对象
     */
    public MpLambdaQueryWrapper<M> max(SFunction<M, ?> column, SFunction<M, ?> alias) {
        // All four aggregate helpers pass distinct=false, so none of them produces a DISTINCT
        // aggregate.
        this.selectFunc(FuncKeyword.MAX, column, alias, false);
        return typedThis;
    }

    /**
     * 字段最小
     *
     * @param column 查询字段
     * @param alias  别名
     * @return 当前对象
     */
    public MpLambdaQueryWrapper<M> min(SFunction<M, ?> column, SFunction<M, ?> alias) {
        this.selectFunc(FuncKeyword.MIN, column, alias, false);
        return typedThis;
    }

    /**
     * 字段求和
     *
     * @param column 查询字段
     * @param alias  别名
     * @return 当前对象
     */
    public MpLambdaQueryWrapper<M> sum(SFunction<M, ?> column, SFunction<M, ?> alias) {
        this.selectFunc(FuncKeyword.SUM, column, alias, false);
        return typedThis;
    }

    /**
     * 字段平均值
     *
     * @param column 查询字段
     * @param alias  别名
     * @return 当前对象
     */
    public MpLambdaQueryWrapper<M> avg(SFunction<M, ?> column, SFunction<M, ?> alias) {
        this.selectFunc(FuncKeyword.AVG, column, alias, false);
        return typedThis;
    }

    /**
     * 设置聚合函数字段
     *
     * @param funcKeyword 关键词
     * @param column      列名
     * @param alias       别名
     * @param distinct    是否去重
     */
    private void selectFunc(FuncKeyword funcKeyword, SFunction<M, ?> column,
                            SFunction<M, ?> alias, boolean distinct) {
        // Aggregates share the select list with select(...), and each call appends one more
        // comma-separated item.
        appendSqlSelect(getFuncColumn(funcKeyword, column, alias, distinct));
    }

    /**
     * 根据聚合函数获取聚合表
     *
     * @param funcKeyword 关键词
     * @param column      列名
     * @param alias       别名
     * @param distinct    是否去重
     * @return 字段
     */
    private String getFuncColumn(FuncKeyword funcKeyword, SFunction<M, ?> column,
                                 SFunction<M, ?> alias, boolean distinct) {
        // Trace: a column mapped to price, with a null alias and distinct false, gives "<keyword>(
        // price) as price". The space inside the parenthesis comes from the unconditional " "
        // prefix. With an alias lambda, the name after "as" is that lambda's column instead.
        String columnField = columnToString(column);
        // 有别名设置别名，没有别名就是普通字段
        String aliasField = alias == null ? columnField : columnToString(alias);
        return String.format("%s(%s) as %s", funcKeyword.val(),
            (distinct ? MpConstants.DISTINCT : "") + " " + columnField, aliasField);
    }
    /***************************************** 聚合函数 ***********************************/

    /**
     * 添加查询字段
     */
    private void appendSqlSelect(String sqlSelect) {
        // A null or empty argument replaces the whole select list with itself, clearing earlier
        // columns.
        if (sqlSelect == null || "".equals(sqlSelect)) {
            this.sqlSelect.setStringValue(sqlSelect);
        } else {
            String current = getSqlSelect();
            // 尚无查询字段时直接设置，避免拼出 "null," 或前导逗号
            if (current == null || current.isEmpty()) {
                this.sqlSelect.setStringValue(sqlSelect);
            } else {
                // For example, current "a,b" plus "c" gives "a,b,c".
                this.sqlSelect.setStringValue(Stream.of(current, sqlSelect).collect(Collectors.joining(",")));
            }
        }
    }

}
