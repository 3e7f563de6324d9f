package com.telrifen.core.component.mp.conditions.additional;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.mapper.BaseMapper;

/**
 * Exposes the mapper and the condition wrapper a chain call works with.
 */
public interface ChainWrapper<T> {
    /**
     * 获取 mapper
     *
     * @return BaseMapper
     */
    BaseMapper<T> getBaseMapper();

    /**
     * 获取 wrapper
     *
     * @return Wrapper
     */
    Wrapper<T> getWrapper();
}
