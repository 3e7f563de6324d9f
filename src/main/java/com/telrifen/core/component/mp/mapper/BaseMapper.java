package com.telrifen.core.component.mp.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.Mapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.telrifen.core.component.mp.MpConstants;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 基于 Mybatis-plus 增强
 */
public interface BaseMapper<T> extends Mapper<T> {

    /**
     * 插入一条记录
     * <p>
     * * | SQL_INSERT
     *
     * @param entity 实体对象
     */
    int insert(T entity);

    /**
     * 根据 ID 删除
     * <p>
     * * | SQL_DELETE_BY_ID
     *
     * @param id 主键ID
     */
    int deleteById(Serializable id);

    /**
     * 根据 entity 条件，删除记录
     * <p>
     * * | SQL_DELETE
     *
     * @param queryWrapper 实体对象封装操作类（可以为 null,里面的 entity 用于生成 where 语句）
     */
    int delete(@Param(MpConstants.WRAPPER) Wrapper<T> queryWrapper);

    /**
     * 删除（根据ID 批量删除）
     * <p>
     * * | SQL_DELETE_BATCH_BY_IDS
     *
     * @param idList 主键ID列表(不能为 null 以及 empty)
     */
    int deleteBatchIds(@Param(MpConstants.COLLECTION) Collection<? extends Serializable> idList);

    /**
     * 根据 ID 修改
     * <p>
     * * | SQL_UPDATE_BY_ID
     *
     * @param entity 实体对象
     */
    int updateById(@Param(MpConstants.ENTITY) T entity, @Param(MpConstants.MYBATIS_PARAM_PRIMARY_KEY) Serializable id);

    /**
     * 根据 whereEntity 条件，更新记录
     * <p>
     * * | SQL_UPDATE
     *
     * @param entity        实体对象 (set 条件值,可以为 null)
     * @param updateWrapper 实体对象封装操作类（可以为 null,里面的 entity 用于生成 where 语句）
     */
    int update(@Param(MpConstants.ENTITY) T entity, @Param(MpConstants.WRAPPER) Wrapper<T> updateWrapper);

    /**
     * 根据 ID 查询
     * <p>
     * * | SQL_SELECT_BY_ID
     *
     * @param id 主键ID
     */
    T selectById(Serializable id);

    /**
     * 查询（根据ID 批量查询）
     * <p>
     * * | SQL_SELECT_BATCH_BY_IDS
     *
     * @param idList 主键ID列表(不能为 null 以及 empty)
     */
    List<T> selectBatchIds(@Param(MpConstants.COLLECTION) Collection<? extends Serializable> idList);

    /**
     * 根据 entity 条件，查询一条记录
     * <p>
     * * | SQL_SELECT_ONE
     *
     * @param queryWrapper 实体对象（set 条件值,可以为 null）
     */
    T selectOne(@Param(MpConstants.WRAPPER) Wrapper<T> queryWrapper);

    /**
     * The WRAPPER parameter name must stay equal to the name the injected SQL tests and reads,
     * such as the condition built in sqlTableNameWrapper.
     */
    Integer selectCount(@Param(MpConstants.WRAPPER) Wrapper<T> queryWrapper);

    /**
     * Bound under the same WRAPPER name, so a wrapper carrying a custom SQL segment can replace
     * the table name here as well.
     */
    List<T> selectList(@Param(MpConstants.WRAPPER) Wrapper<T> queryWrapper);

    IPage<T> selectPage(IPage<T> page, @Param(MpConstants.WRAPPER) Wrapper<T> queryWrapper);
    /**
     * 根据自定义字段进行分组计数
     * <p>
     * * | SQL_SELECT_COUNT_LIST
     * @return 结果集
     */
    List<Map<String, Object>> selectCountList(@Param(MpConstants.WRAPPER) Wrapper<T> queryWrapper);
}
