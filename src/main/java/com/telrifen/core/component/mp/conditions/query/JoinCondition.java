package com.telrifen.core.component.mp.conditions.query;

/**
 * join右表的条件
 *
 * @param <M> 主表实体类
 * @param <R> 参与join的右表的实体类
 */
public interface JoinCondition<M, R> {
}
