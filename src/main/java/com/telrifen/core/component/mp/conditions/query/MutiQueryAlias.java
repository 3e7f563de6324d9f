/*
 * Collects, for one entity type T, which of its columns appear in the joined select and under
 * which output name. MpLambdaQueryWrapper.alias creates one instance per class. columns registers
 * entries, and as renames them by position using getters of the wrapper's entity M.
 * getCustomSqlSegment reads the resulting map to emit "key as value" pairs, and and returns the
 * owning wrapper for further chaining.
 */
package com.telrifen.core.component.mp.conditions.query;

import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.LambdaUtils;
import com.baomidou.mybatisplus.core.toolkit.support.ColumnCache;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.core.toolkit.support.SerializedLambda;
import com.telrifen.core.component.mp.util.SqlAliasUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.reflection.property.PropertyNamer;

/**
 * <p>
 * 多表查询别名
 * </p>
 */
public class MutiQueryAlias<T, M> {
    private MpLambdaQueryWrapper<M> mutiWrapper;

    /**
     * Column metadata is resolved on the first as call and then cached. The flag, not a null
     * check, marks it as resolved.
     */
    private Map<String, ColumnCache> columnMap = null;

    private boolean initColumnMap = false;

    /**
     * 实体字段和别名映射
     */
    private Map<String, String> aliasColumns = new LinkedHashMap<>();

    public MutiQueryAlias(MpLambdaQueryWrapper<M> mutiWrapper) {
        this.mutiWrapper = mutiWrapper;
    }

    /**
     * Each getter becomes one entry: the key comes from getColumn(lambda, false), and the value
     * from getColumn(lambda, true) until as replaces it. Repeating a getter overwrites its value
     * but keeps its position.
     */
    public MutiQueryAlias<T, M> columns(SFunction<T, ?>... columns) {
        Arrays.stream(columns).forEach(column -> {
            SerializedLambda lambda = LambdaUtils.resolve(column);
            final String tableColumn = SqlAliasUtils.getColumn(lambda, true);
            aliasColumns.put(SqlAliasUtils.getColumn(lambda, false), tableColumn);
        });
        return this;
    }

    public MutiQueryAlias<T, M> as(SFunction<M, ?>... alias) {
        if (alias == null || alias.length == 0) {
            return this;
        }

        // The loop runs once per registered key and uses alias[i] for the i-th key in insertion
        // order, so the array needs at least as many entries as there are keys; surplus entries
        // are ignored. For example, columns(A::getName, A::getCode).as(M::getX, M::getY) maps
        // name's key to X's column and code's key to Y's column.
        final Set<String> keys = aliasColumns.keySet();
        final Iterator<String> iterator = keys.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            // 找出别名的column
            final SerializedLambda lambda = LambdaUtils.resolve(alias[i++]);
            String fieldName = PropertyNamer.methodToProperty(lambda.getImplMethodName());
            Class aClass = lambda.getInstantiatedMethodType();
            if (!initColumnMap) {
                // The map is taken from the first alias lambda's class and reused for every later
                // alias, in this call and in later calls.
                columnMap = LambdaUtils.getColumnMap(aClass);
                initColumnMap = true;
            }

            Assert.notNull(columnMap, "can not find lambda cache for this entity [%s]", aClass.getName());
            // The property name is normalized with formatKey before lookup, to match how the
            // column cache is keyed.
            ColumnCache columnCache = columnMap.get(LambdaUtils.formatKey(fieldName));

            // Replacing the value of an existing key is not a structural change to a
            // LinkedHashMap, so the live key iterator stays valid.
            aliasColumns.put(iterator.next(), columnCache.getColumn());
        }
        return this;
    }

    public MpLambdaQueryWrapper<M> and() {
        return this.mutiWrapper;
    }

    public MpLambdaQueryWrapper<M> getMutiWrapper() {
        return mutiWrapper;
    }

    public Map<String, ColumnCache> getColumnMap() {
        return columnMap;
    }

    public boolean isInitColumnMap() {
        return initColumnMap;
    }

    public Map<String, String> getAliasColumns() {
        return aliasColumns;
    }
}
