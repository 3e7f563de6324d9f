package com.telrifen.core.exception;

/**
 * 基础异常
 */
public class BaseException{
}
