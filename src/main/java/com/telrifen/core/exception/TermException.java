/*
 * Unchecked exception carrying an integer condition code, stored as its message text, plus a map
 * of placeholder values that callers fill through chained addPlaceHolder calls and read back with
 * getPlaceHolder.
 */
package com.telrifen.core.exception;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.StringUtils;

// 条件异常
public class TermException extends RuntimeException {

    // 存放占位符的内容
    private Map<String, Object> map = new HashMap<>();

    public TermException(Integer termCode) {
        // The code survives only as message text, e.g. 404 becomes "404".
        super(termCode + "");
    }

    // 携带条件码
    public Integer getTermCode() {
        String message = super.getMessage();
        if (StringUtils.hasText(message)) {
            // Parses the message back into the code, so a message of "404" returns 404.
            return Integer.parseInt(message);
        }
        return null;
    }

    /**
     * 向错误内容中添加上下文内容
     *
     * @param key   占位符的键, 取决于错误的具体类型
     * @param value 占位符的值, 取决于错误的具体类型
     * @return 链式调用
     */
    public TermException addPlaceHolder(String key, Object value) {
        this.map.put(key, value);
        return this;
    }

    /**
     * 取决于错误的具体类型
     *
     * @return 返回额外的内容
     */
    public Map<String, Object> getPlaceHolder() {
        // Returns the field's map itself, so changes made by the caller show in this exception.
        return this.map;
    }
}
