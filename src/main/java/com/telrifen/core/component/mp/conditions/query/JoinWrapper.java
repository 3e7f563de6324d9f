/*
 * Collects the ON conditions of one join as SQL strings, built from lambda column references on
 * the left and right entity classes. Column names come from SqlAliasUtils applied to the resolved
 * lambda. Values are turned into SQL fragments by the main query wrapper's formatJoinCodition.
 * and() hands control back to that main wrapper, and getConditions exposes the collected strings
 * in the order they were added.
 */
package com.telrifen.core.component.mp.conditions.query;

import com.baomidou.mybatisplus.core.enums.SqlLike;
import com.baomidou.mybatisplus.core.exceptions.MybatisPlusException;
import com.baomidou.mybatisplus.core.toolkit.LambdaUtils;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.enums.QueryKeyword;
import com.telrifen.core.component.mp.util.SqlAliasUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 让主表支持join,enetity属性从实体类上获取
 *
 * @param <M> 主表实体类
 * @param <L> 参与join的左表实体类
 * @param <R> 参与join的右表的实体类
 */
public class JoinWrapper<M, L, R> {
    // join的子表的实体类
    private Class<R> rightClass;
    // 用于获取主表的杂项数据 : 属性名和字段名的对应关系 ， 全局参数， 参数map
    private MpLambdaQueryWrapper<M> queryWrapper;
    private JoinCondition<M, R> rightCondition;
    /**
     * Each entry is one complete condition string, kept in call order.
     */
    private List<String> conditions = new ArrayList<>();

    public JoinWrapper(MpLambdaQueryWrapper<M> queryWrapper, Class<R> rightClass) {
        this.rightClass = rightClass;
        this.queryWrapper = queryWrapper;
    }


    public JoinWrapper<M, L, R> on(SFunction<L, ?> left, SFunction<R, ?> right) {
        // Column-to-column equality: both sides are emitted as column names, so no value is
        // formatted.
        conditions.add(String.format("%s = %s", SqlAliasUtils.getColumn(LambdaUtils.resolve(left), false), SqlAliasUtils.getColumn(LambdaUtils.resolve(right), false)));
        return this;
    }

    public JoinWrapper<M, L, R> onL(SFunction<L, ?> left, Object value) {
        // Shorthand for an EQ comparison; onR below does the same for the right table.
        this.onL(left, QueryKeyword.EQ, value);
        return this;
    }

    public JoinWrapper<M, L, R> onR(SFunction<R, ?> right, Object value) {
        this.onR(right, QueryKeyword.EQ, value);
        return this;
    }

    public JoinWrapper<M, L, R> onL(SFunction<L, ?> left, QueryKeyword keyword, Object value) {
        this.addCondition(SqlAliasUtils.getColumn(LambdaUtils.resolve(left), false), keyword, value);
        return this;
    }

    public JoinWrapper<M, L, R> onR(SFunction<R, ?> right, QueryKeyword keyword, Object value) {
        this.addCondition(SqlAliasUtils.getColumn(LambdaUtils.resolve(right), false), keyword, value);
        return this;
    }

    private void addCondition(String column, QueryKeyword keyword, Object value) {
        String val;
        // Comparison operators format the value once. The LIKE variants first wrap it with % via
        // concatLike, e.g. LIKE_LEFT on ab gives %ab. IN formats each element, and IS_NULL and
        // IS_NOT_NULL take no value.
        switch (keyword) {
            case IN:
                // The value must be a Collection, or the cast throws ClassCastException.
                val = inExpression((Collection<?>) value);
                break;
            case EQ:
            case NE:
            case GT:
            case GE:
            case LT:
            case LE:
                val = queryWrapper.formatJoinCodition("{0}", value);
                break;
            case LIKE:
                val = queryWrapper.formatJoinCodition("{0}", SqlUtils.concatLike(value, SqlLike.DEFAULT));
                break;
            case LIKE_LEFT:
                val = queryWrapper.formatJoinCodition("{0}", SqlUtils.concatLike(value, SqlLike.LEFT));
                break;
            case LIKE_RIGHT:
                val = queryWrapper.formatJoinCodition("{0}", SqlUtils.concatLike(value, SqlLike.RIGHT));
                break;
            case IS_NULL:
            case IS_NOT_NULL:
                // There is no value part; the format below still fills its third field with this
                // empty string.
                val = "";
                break;
            default:
                // Any other keyword is rejected with an exception naming its SQL segment.
                throw new MybatisPlusException("不支持的条件, " + keyword.getSqlSegment());
        }
        conditions.add(String.format("%s %s %s", column, keyword.getSqlSegment(), val));
    }

    private String inExpression(Collection<?> value) {
        // Each element becomes its own formatted fragment, joined as (v1,v2,...); an empty
        // collection yields ().
        return value.stream().map(i -> queryWrapper.formatJoinCodition("{0}", i)).collect(Collectors.joining(",", "(", ")"));
    }

    public MpLambdaQueryWrapper<M> and() {
        // Returns the main wrapper so the fluent query can continue after the join conditions.
        return queryWrapper;
    }

    public Class<R> getRightClass() {
        return rightClass;
    }

    public MpLambdaQueryWrapper<M> getQueryWrapper() {
        return queryWrapper;
    }

    public JoinCondition<M, R> getRightCondition() {
        return rightCondition;
    }

    public List<String> getConditions() {
        return conditions;
    }
}
