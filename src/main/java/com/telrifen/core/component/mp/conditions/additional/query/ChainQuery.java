package com.telrifen.core.component.mp.conditions.additional.query;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.telrifen.core.component.mp.conditions.additional.ChainWrapper;

import java.util.List;

/**
 * 链式query
 *
 * @param <T> 泛型
 */
public interface ChainQuery<T> extends ChainWrapper<T> {
    /**
     * 获取集合
     *
     * @return 集合
     */
    List<T> list();

    /**
     * 获取分页数据
     *
     * @param page 分页条件
     * @return 分页数据
     */
    IPage<T> page(IPage<T> page);
}
