/*
 * Declares no methods. BookView queries, including joins, come from BaseMapper.
 */
package com.telrifen.example.mapper;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.example.entity.BookView;

public interface BookViewMapper extends BaseMapper<BookView> {
}
