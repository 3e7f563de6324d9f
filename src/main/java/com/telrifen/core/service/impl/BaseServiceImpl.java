/*
 * Generic service base that delegates CRUD calls to the injected mapper and turns affected-row
 * counts into booleans. saveOrUpdate probes by key to choose between insert and update. countMap
 * and countList both read grouped rows from selectCountList, taking the total from each row map.
 * list and page build an entity-based wrapper from a QueryCondition. The entity class is read from
 * the subclass's generic arguments, so each subclass must bind M and T concretely.
 */
package com.telrifen.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.LambdaUtils;
import com.baomidou.mybatisplus.core.toolkit.ReflectionKit;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;
import com.telrifen.core.component.mp.MpConstants;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.core.component.mp.util.SqlAliasUtils;
import com.telrifen.core.constant.GlobalConstants;
import com.telrifen.core.service.BaseService;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.util.ClassUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * BaseService 的实现, 业务 service 继承它
 *
 * @param <M> mapper
 * @param <T> 实体类
 */
public class BaseServiceImpl<M extends BaseMapper<T>, T> implements BaseService<T> {

    /**
     * Injected by the type bound to M, so a subclass naming a concrete mapper receives that mapper
     * bean.
     */
    @Autowired
    protected M baseMapper;

    @Override
    public boolean save(T entity) {
        return SqlHelper.retBool(baseMapper.insert(entity));
    }

    @Override
    public boolean removeById(Serializable id) {
        return SqlHelper.retBool(baseMapper.deleteById(id));
    }

    @Override
    public boolean remove(Wrapper<T> queryWrapper) {
        return SqlHelper.retBool(baseMapper.delete(queryWrapper));
    }

    @Override
    public boolean removeByIds(Collection<? extends Serializable> idList) {
        return SqlHelper.retBool(baseMapper.deleteBatchIds(idList));
    }

    @Override
    public boolean updateById(T entity, Serializable id) {
        return SqlHelper.retBool(baseMapper.updateById(entity, id));
    }

    @Override
    public boolean update(T entity, Wrapper<T> updateWrapper) {
        return SqlHelper.retBool(baseMapper.update(entity, updateWrapper));
    }

    /**
     * 主键为空或查不到该主键的记录时插入, 否则按主键更新
     */
    @Override
    public boolean saveOrUpdate(T entity) {
        TableInfo tableInfo = TableInfoHelper.getTableInfo(entity.getClass());
        Object idVal = ReflectionKit.getMethodValue(entity, tableInfo.getKeyProperty());
        // getById runs only for a non-null id. For example, a null id inserts; id 5 with no stored
        // row inserts while keeping 5; id 5 with a stored row calls updateById(entity, 5). Each
        // non-null save therefore costs one extra query.
        return StringUtils.checkValNull(idVal) || Objects.isNull(getById((Serializable) idVal))
            ? save(entity) : updateById(entity, (Serializable) idVal);
    }

    @Override
    public T getById(Serializable id) {
        return baseMapper.selectById(id);
    }

    @Override
    public Collection<T> listByIds(Collection<? extends Serializable> idList) {
        return baseMapper.selectBatchIds(idList);
    }

    @Override
    public T getOne(Wrapper<T> queryWrapper, boolean throwEx) {
        // selectOne fails when several rows match. The other branch loads the whole list and
        // SqlHelper.getObject returns its first element, or null when the list is empty.
        if (throwEx) {
            return baseMapper.selectOne(queryWrapper);
        }
        return SqlHelper.getObject(baseMapper.selectList(queryWrapper));
    }

    @Override
    public int count(Wrapper<T> queryWrapper) {
        // retCount turns a null count into 0.
        return SqlHelper.retCount(baseMapper.selectCount(queryWrapper));
    }

    @Override
    public Map<String, Long> countMap(SFunction<T, ?> keyFunction, Collection<? extends Serializable> idCollection) {
        // This is the key under which each row returns the grouping column. If it differs from the
        // label the database returns, every key becomes "null" and toMap throws on the duplicate.
        String column = SqlAliasUtils.getColumn(LambdaUtils.resolve(keyFunction), true);
        // For example, ids [1, 2, 9] returning rows {col=1, total=3} and {col=2, total=1} give
        // {"1"=3, "2"=1}. Ids with no rows are absent rather than mapped to 0.
        return baseMapper.selectCountList(new MpLambdaQueryWrapper<T>().select(keyFunction)
            .in(keyFunction, idCollection).groupBy(keyFunction)).stream()
            .collect(Collectors.toMap(row -> String.valueOf(row.get(column)),
                row -> ((Number) row.get(MpConstants.COLUMN_TOTAL)).longValue()));
    }

    /**
     * 分组计数, 每行的字段按表信息写入实体的属性
     */
    @Override
    public List<Map<GlobalConstants.CountEnum, Object>> countList(Wrapper<T> queryWrapper) {
        Class<T> entityClass = entityClass();
        TableInfo tableInfo = TableInfoHelper.getTableInfo(entityClass);
        // Maps column to property, including the key column, so each row value can find its entity
        // property.
        Map<String, String> properties = new HashMap<>();
        properties.put(tableInfo.getKeyColumn(), tableInfo.getKeyProperty());
        tableInfo.getFieldList().forEach(field -> properties.put(field.getColumn(), field.getProperty()));
        return baseMapper.selectCountList(queryWrapper).stream().map(row -> {
            T entity = BeanUtils.instantiateClass(entityClass);
            BeanWrapper beanWrapper = PropertyAccessorFactory.forBeanPropertyAccess(entity);
            row.forEach((column, value) -> {
                // Columns outside the table information, such as the total column, are skipped.
                // BeanWrapper converts values to the property type and throws when a conversion
                // fails.
                if (properties.containsKey(column)) {
                    beanWrapper.setPropertyValue(properties.get(column), value);
                }
            });
            Map<GlobalConstants.CountEnum, Object> count = new EnumMap<>(GlobalConstants.CountEnum.class);
            count.put(GlobalConstants.CountEnum.ENTITY, entity);
            // The count stays the raw value the driver returned, not a Long as in countMap.
            count.put(GlobalConstants.CountEnum.COUNT, row.get(MpConstants.COLUMN_TOTAL));
            return count;
        }).collect(Collectors.toList());
    }

    @Override
    public List<T> list(QueryCondition queryCondition) {
        return baseMapper.selectList(conditionWrapper(queryCondition));
    }

    @Override
    public IPage<T> page(IPage<T> page, QueryCondition queryCondition) {
        return baseMapper.selectPage(page, conditionWrapper(queryCondition));
    }

    @Override
    public BaseMapper<T> getBaseMapper() {
        return baseMapper;
    }

    /**
     * 查询条件中与实体同名的属性复制到实体, 作为查询条件; 条件为空时查询全部
     */
    private MpLambdaQueryWrapper<T> conditionWrapper(QueryCondition queryCondition) {
        if (queryCondition == null) {
            return null;
        }
        T entity = BeanUtils.instantiateClass(entityClass());
        // Only properties with matching names and assignable types are copied; the rest keep the
        // entity's defaults.
        BeanUtils.copyProperties(queryCondition, entity);
        return new MpLambdaQueryWrapper<>(entity);
    }

    /**
     * 从 service 的泛型参数中取实体类
     */
    @SuppressWarnings("unchecked")
    private Class<T> entityClass() {
        // Index 1 selects T, the second type argument after M.
        return (Class<T>) ClassUtils.getClassSuperPattern(getClass()).get(1);
    }
}
