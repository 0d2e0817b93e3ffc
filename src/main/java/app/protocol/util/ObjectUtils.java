/*
 * Null-tolerant equality helpers used by the model's equals and merge code.
 */
package app.protocol.util;

/**
 * 通用判断方法类
 */

public final class ObjectUtils {
    /**
     * 判断两个对象是否相等
     * @param o1 对象
     * @param o2 对象
     * @return true：相等；false:不相等
     */
    public static boolean equal(Object o1, Object o2) {
        if (null == o1 && null == o2) {
            return true;
        }

        if (o1 == null) {
            return false;
        }

        // o1 is non-null here, so the result follows o1's own equals, and a null o2 gives false
        // for ordinary equals.
        return o1.equals(o2);
    }

    public static boolean equalBytes(byte[] o1, byte[] o2) {
        if (o1 == o2) {
            return true;
        }

        if ((o1 == null && o2 != null) || (o1 != null && o2 == null)) {
            return false;
        }

        if (o1.length != o2.length) {
            return false;
        }

        // Both arrays are non-null and the same length by now, and the first differing byte ends
        // the loop.
        for (int i = 0; i < o1.length; i++) {
            if (o1[i] != o2[i]) {
                return false;
            }
        }

        return true;
    }
}
