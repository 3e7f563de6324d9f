/*
 * Spring service for Book. All its operations come from BaseServiceImpl over BookMapper.
 */
package com.telrifen.example.service;

import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.example.entity.Book;
import com.telrifen.example.mapper.BookMapper;

import org.springframework.stereotype.Service;

@Service
public class BookService extends BaseServiceImpl<BookMapper, Book> {
}
