/*
 * Declares no methods. All Author queries come from BaseMapper.
 */
package com.telrifen.example.mapper;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.example.entity.Author;

public interface AuthorMapper extends BaseMapper<Author> {
}
