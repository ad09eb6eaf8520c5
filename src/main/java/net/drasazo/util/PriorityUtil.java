/*
 * Orders objects by the value of their @Priority annotation: lower values come first, and objects
 * without the annotation or with value 0 go last in their original order.
 */
package net.drasazo.util;

import java.util.ArrayList;
import java.util.List;

import net.drasazo.annotation.Priority;

public class PriorityUtil {
    
    
    public static List sort(List list) {
        List newCis = new ArrayList(); // 排序后的拦截器集合
        for (Object obj : list) {
            int priorityValue = getPriorityValue(obj);
            // Zero-priority objects are appended, and every later annotated object is inserted
            // ahead of them, so they stay at the tail.
            if (priorityValue == 0) {
                newCis.add(obj);
                continue;
            }
            insertTo(priorityValue, obj, newCis);
        }
        return newCis;
    }

    private static int getPriorityValue(Object controllerInterceptor) {
        if (controllerInterceptor.getClass().isAnnotationPresent(Priority.class)) {
            Priority priority = controllerInterceptor.getClass().getAnnotation(Priority.class);
            return priority.value();
        }
        return 0;
    }

    /**
     * Inserts ci before the first element that is zero-priority or has a larger value. Equal
     * values keep their arrival order. For example, inputs A(5), B(none), C(2) build [A], then
     * [A,B], then [C,A,B].
     */
    private static void insertTo(int p, Object ci, List newCis) {
        if (newCis.isEmpty()) {
            newCis.add(ci);
            return;
        }
        boolean insert = false;
        for (int i = 0; i < newCis.size(); i++) {
            Object newci = newCis.get(i);

            int priorityValue = getPriorityValue(newci);
            if (priorityValue == 0) {
                newCis.add(i, ci);
                insert = true;
                break;
            }

            if (p < priorityValue) {
                newCis.add(i, ci);
                insert = true;
                break;
            }
        }
        // Only reached when every element has a nonzero value no larger than p.
        if (!insert) {
            newCis.add(ci);
        }
    }

}
