/*
 * Builds a query with method-reference column selectors by forwarding each select call to an inner
 * MpLambdaQueryWrapper held in the inherited wrapperChildren field, then returning this chain
 * object so calls can continue. list and page end the chain by passing that accumulated wrapper to
 * the BaseMapper supplied at construction, so every condition and column choice must be added
 * before either is called.
 */
package com.telrifen.core.component.mp.conditions.additional.query.impl;

import com.baomidou.mybatisplus.core.conditions.query.Query;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.toolkit.ExceptionUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.additional.AbstractChainWrapper;
import com.telrifen.core.component.mp.conditions.additional.query.ChainQuery;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.component.mp.mapper.BaseMapper;

import java.util.List;
import java.util.function.Predicate;

/**
 * 用于生成 select from 的doc
 *
 * @param <T>
 */
public class MpLambdaQueryChainWrapper<T> extends AbstractChainWrapper<T, SFunction<T, ?>, MpLambdaQueryChainWrapper<T>, MpLambdaQueryWrapper<T>> implements ChainQuery<T>,
        Query<MpLambdaQueryChainWrapper<T>, T, SFunction<T, ?>> {

    private BaseMapper<T> baseMapper;

    public MpLambdaQueryChainWrapper(BaseMapper<T> baseMapper) {
        this.baseMapper = baseMapper;
        // The inherited field must be set here, because every select, list and page call reads it.
        super.wrapperChildren = new MpLambdaQueryWrapper<>();
    }

    @SafeVarargs
    @SuppressWarnings("varargs")
    @Override
    public final MpLambdaQueryChainWrapper<T> select(SFunction<T, ?>... columns) {
        wrapperChildren.select(columns);
        // Returning typedThis keeps further conditions going to the same inner wrapper.
        return typedThis;
    }

    @Override
    public MpLambdaQueryChainWrapper<T> select(Predicate<TableFieldInfo> predicate) {
        wrapperChildren.select(predicate);
        return typedThis;
    }

    @Override
    public MpLambdaQueryChainWrapper<T> select(Class<T> entityClass, Predicate<TableFieldInfo> predicate) {
        wrapperChildren.select(entityClass, predicate);
        return typedThis;
    }

    /**
     * 请勿使用
     */
    public String getSqlSelect() {
        // Always throws, so the select segment cannot be read through the chain object.
        throw ExceptionUtils.mpe("can not use this method for \"%s\"", "getSqlSelect");
    }

    @Override
    public BaseMapper<T> getBaseMapper() {
        return this.baseMapper;
    }

    @Override
    public List<T> list() {
        // Runs whatever conditions the wrapper holds now; calling list again reuses them
        // unchanged.
        return baseMapper.selectList(wrapperChildren);
    }

    @Override
    public IPage<T> page(IPage<T> page) {
        // The caller's page object is passed to the mapper along with the wrapper.
        return baseMapper.selectPage(page, wrapperChildren);
    }
}
