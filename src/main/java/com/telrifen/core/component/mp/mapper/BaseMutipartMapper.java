/*
 * Mapper for link tables without an id column, offering only list and page queries.
 */
package com.telrifen.core.component.mp.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.Mapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.telrifen.core.component.mp.MpConstants;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 辅助没有idColumn的多部件关联表
 */
public interface BaseMutipartMapper<T> extends Mapper<T> {

    /**
     * The wrapper is bound under MpConstants.WRAPPER so that injected SQL can refer to it by that
     * name.
     */
    List<T> selectList(@Param(MpConstants.WRAPPER) Wrapper<T> queryWrapper);

    IPage<T> selectPage(IPage<T> page, @Param(MpConstants.WRAPPER) Wrapper<T> queryWrapper);
}
