package com.telrifen.core.service;

/**
 * 查询条件标记接口, 用于 list 和 page 查询
 */
public interface QueryCondition {

}
