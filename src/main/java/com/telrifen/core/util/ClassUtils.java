/*
 * Reads the concrete type arguments that a class declares on its generic superclass or on its
 * first parameterized interface, and returns them as Class objects. Both public methods hand the
 * parameterized type to getParameterType. That method accepts it only when its first argument is
 * neither a type variable nor a wildcard; otherwise, or when nothing is parameterized, an empty
 * list comes back.
 */
package com.telrifen.core.util;

import com.baomidou.mybatisplus.core.toolkit.ArrayUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class ClassUtils {

    /**
     * 获取类实现的第一个带泛型参数的接口的泛型Class, 然后译为List集合
     *
     * @param clazz 需要进行查找的Class
     * @return 泛型对应的Class对象
     */
    public static List<Class<?>> getClassInterfacePattern(Class<?> clazz) {
        Type[] types = clazz.getGenericInterfaces();
        for (Type type : types) {
            if (type instanceof ParameterizedType) {
                // Only the first parameterized interface is tried; for implements A<E>, B<User>
                // the type variable E is rejected and B is never examined, so the result is empty.
                return getParameterType(type);
            }
        }
        return Collections.emptyList();
    }

    public static List<Class<?>> getClassSuperPattern(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        // A raw or non-generic superclass comes back as a plain Class, and Object's superclass is
        // null; both fall through to the empty list.
        if (type instanceof ParameterizedType) {
            return getParameterType(type);
        }
        return Collections.emptyList();
    }

    private static List<Class<?>> getParameterType(Type type) {
        ParameterizedType target = null;
        Type[] typeArray = ((ParameterizedType) type).getActualTypeArguments();
        //筛选泛型中包含的第一个泛型
        if (ArrayUtils.isNotEmpty(typeArray)) {
            Type t = typeArray[0];
            if (!(t instanceof TypeVariable) && !(t instanceof WildcardType)) {
                target = (ParameterizedType) type;
            }
        }
        //如果存在泛型名取其中的class对象
        if (target != null) {
            // For Foo extends Base<User, Long> this yields [User, Long] in declaration order.
            return Arrays.stream(target.getActualTypeArguments()).map(arg -> (Class<?>) arg).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
