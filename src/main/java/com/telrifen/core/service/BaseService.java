/*
 * Declares the service operations over one entity type T: save, remove, update, lookup, counting,
 * listing and paging, with conditions given as MyBatis-Plus wrappers or a QueryCondition. Most
 * default methods only fill in a null or empty argument and delegate to an abstract overload, or
 * build chain wrappers from getBaseMapper(), so implementations supply the abstract methods and
 * getBaseMapper.
 */
package com.telrifen.core.service;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.conditions.additional.query.impl.MpLambdaQueryChainWrapper;
import com.telrifen.core.component.mp.conditions.additional.update.impl.MpLambdaUpdateChainWrapper;
import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.core.constant.GlobalConstants;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface BaseService<T> {

    boolean save(T entity);

    boolean removeById(Serializable id);

    boolean remove(Wrapper<T> queryWrapper);

    /**
     * 根据 ID 批量删除
     */
    boolean removeByIds(Collection<? extends Serializable> idList);

    boolean updateById(T entity,Serializable id);

    boolean update(T entity, Wrapper<T> updateWrapper);
    /**
     * 根据Wrapper设置sql set 字段
     *
     * @return boolean update sql.
     */
    default boolean update( Wrapper<T> updateWrapper){
        // Passes a null entity, so the columns to set must come from the wrapper itself.
        return update(null,updateWrapper);
    }

    boolean saveOrUpdate(T entity);

    T getById(Serializable id);

    Collection<T> listByIds(Collection<? extends Serializable> idList);

    default T getOne(Wrapper<T> queryWrapper) {
        // Delegates with throwEx set to true; how that flag is applied is up to the
        // implementation.
        return getOne(queryWrapper, true);
    }

    T getOne(Wrapper<T> queryWrapper, boolean throwEx);

    int count(Wrapper<T> queryWrapper);

    default int count() {
        // An empty wrapper carries no conditions, so all rows are counted.
        return count(Wrappers.emptyWrapper());
    }

    /**
     * 根据like的id把总数列出来
     *
     * @param keyFunction 根据什么分组的字段
     * @param idCollection like的List
     * @return id和条件查询出来的总数
     */
    Map<String, Long> countMap(SFunction<T, ?> keyFunction, Collection<? extends Serializable> idCollection);

    List<Map<GlobalConstants.CountEnum, Object>> countList(Wrapper<T> queryWrapper);

    List<T> list(QueryCondition queryCondition);

    default List<T> list() {
        // Passes null as the condition, so implementations of list(QueryCondition) must accept
        // null.
        return list(null);
    }

    IPage<T> page(IPage<T> page, QueryCondition queryCondition);

    default IPage<T> page(IPage<T> page) {
        // Passes null as the condition, so implementations of page must accept null.
        return page(page,null);
    }

    BaseMapper<T> getBaseMapper();

    /**
     * 查询链
     * @return 直接返回链
     */
    default MpLambdaQueryChainWrapper<T> lambdaQuery() {
        // Each call builds a new chain bound to this service's mapper; chains are not shared
        // between calls.
        return new MpLambdaQueryChainWrapper<>(getBaseMapper());
    }

    /**
     * 更新链
     * @return 直接返回链
     */
    default MpLambdaUpdateChainWrapper<T> lambdaUpdate() {
        return new MpLambdaUpdateChainWrapper<>(getBaseMapper());
    }

    /**
     * 先按条件更新, 未更新成功则调用 saveOrUpdate(entity)
     * @param entity 实体对象
     * @param updateWrapper 更新条件
     * @return 是否更新或插入成功
     */
    default boolean saveOrUpdate(T entity, Wrapper<T> updateWrapper){
        // The || short-circuits: saveOrUpdate(entity) runs only when update returns false, e.g.
        // when no row matched the wrapper; when update returns true the entity is not written a
        // second time.
        return  update(entity,updateWrapper) || saveOrUpdate(entity);
    }
}
