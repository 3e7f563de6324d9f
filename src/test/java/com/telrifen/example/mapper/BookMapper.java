/*
 * Declares no methods. All Book queries come from BaseMapper.
 */
package com.telrifen.example.mapper;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.example.entity.Book;

public interface BookMapper extends BaseMapper<Book> {
}
