/*
 * Chain wrapper that builds the SET part of an update in an inner LambdaUpdateWrapper and exposes
 * the BaseMapper it was given through getBaseMapper. Calls to set or setSql are forwarded to the
 * inner wrapper, and each returns this object so that calls can be chained. getSqlSet is blocked
 * by always throwing.
 */
package com.telrifen.core.component.mp.conditions.additional.update.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.Update;
import com.baomidou.mybatisplus.core.toolkit.ExceptionUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.additional.AbstractChainWrapper;
import com.telrifen.core.component.mp.conditions.additional.update.ChainUpdate;
import com.telrifen.core.component.mp.mapper.BaseMapper;

/**
 * 用于生成 set 语句
 *
 * @param <T>
 */
public class MpLambdaUpdateChainWrapper<T>
        extends AbstractChainWrapper<T, SFunction<T, ?>, MpLambdaUpdateChainWrapper<T>, LambdaUpdateWrapper<T>>
        implements ChainUpdate<T>, Update<MpLambdaUpdateChainWrapper<T>, SFunction<T, ?>> {

    private BaseMapper<T> baseMapper;

    public MpLambdaUpdateChainWrapper(BaseMapper<T> baseMapper) {
        this.baseMapper = baseMapper;
        // The inner wrapper must exist before any chained call, since set and setSql write
        // straight into it.
        super.wrapperChildren = new LambdaUpdateWrapper<>();
    }

    @Override
    public MpLambdaUpdateChainWrapper<T> set(boolean condition, SFunction<T, ?> column, Object val) {
        // When condition is false, the wrapper is left unchanged, which lets callers skip a column
        // inline.
        wrapperChildren.set(condition, column, val);
        return typedThis;
    }

    @Override
    public MpLambdaUpdateChainWrapper<T> setSql(boolean condition, String sql) {
        wrapperChildren.setSql(condition, sql);
        return typedThis;
    }

    /**
     * 请勿使用
     */
    public String getSqlSet() {
        // Always throws the MybatisPlusException built by ExceptionUtils.mpe, with the method name
        // in the message.
        throw ExceptionUtils.mpe("can not use this method for \"%s\"", "getSqlSet");
    }

    @Override
    public BaseMapper<T> getBaseMapper() {
        return this.baseMapper;
    }

}
