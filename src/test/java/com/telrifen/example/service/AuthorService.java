/*
 * Spring service for Author. All its operations come from BaseServiceImpl over AuthorMapper.
 */
package com.telrifen.example.service;

import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.example.entity.Author;
import com.telrifen.example.mapper.AuthorMapper;

import org.springframework.stereotype.Service;

@Service
public class AuthorService extends BaseServiceImpl<AuthorMapper, Author> {
}
