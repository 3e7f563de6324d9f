package com.telrifen.core.component.mp.conditions.additional.update;

import com.telrifen.core.component.mp.conditions.additional.ChainWrapper;

/**
 * 链式update
 *
 * @param <T> 泛型
 */
public interface ChainUpdate<T> extends ChainWrapper<T> {
    /**
     * 执行更新
     *
     * @return 是否成功
     */
    default boolean update() {
        return update(null);
    }

    /**
     * 执行更新
     *
     * @param entity 实体类
     * @return 是否成功
     */
    default boolean update(T entity) {
        return getBaseMapper().update(entity, getWrapper()) > 0;
    }

    /**
     * 删除
     *
     * @return 是否成功
     */
    default boolean remove() {
        return getBaseMapper().delete(getWrapper()) > 0;
    }
}
