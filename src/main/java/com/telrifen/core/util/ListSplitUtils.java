/*
 * Splits a list or array into consecutive chunks of batchSize and passes each chunk to a callback
 * in order, with a last shorter chunk for any remainder.
 */
package com.telrifen.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListSplitUtils {
    //批量执行器
    public interface BatchListExecutor<T> {
        void execute(List<T> list);
    }
    public interface BatchListExecutorArray<T> {
        void execute(T... array);
    }

    public static <T> void batchList(List<T> list, int batchSize, BatchListExecutor<T> executor) {
        List<T> batchList = new ArrayList<T>();
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            batchList.add(list.get(i));
            // A fresh list starts after each full batch, so the executor may keep what it
            // receives. For example, 7 items with batchSize 3 give calls of 3, 3 and 1. With
            // batchSize zero or negative this never matches, so everything goes out in one final
            // call.
            if (batchList.size() == batchSize) {
                executor.execute(batchList);
                batchList = new ArrayList<T>();
            }
        }
        // 如果batchList不为空
        if (!batchList.isEmpty()) {
            executor.execute(batchList);
        }
    }
    public static <T> void batchArray(T[] array, int batchSize, BatchListExecutorArray<T> executor) {
        List<T> batchList = new ArrayList<T>();
        int arraySize = array.length;
        for (int i = 0; i < arraySize; i++) {
            batchList.add(array[i]);
            if (batchList.size() == batchSize) {
                // The zero-length copy keeps the array's runtime component type, so toArray
                // returns a real T[] rather than Object[].
                executor.execute(batchList.toArray(Arrays.copyOf(array, 0)));
                batchList = new ArrayList<T>();
            }
        }
        // 如果batchList不为空
        if (!batchList.isEmpty()) {
            executor.execute(batchList.toArray(Arrays.copyOf(array, 0)));
        }
    }
}
