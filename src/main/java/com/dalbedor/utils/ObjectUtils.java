/*
 * Null-safe equality, comparison and string helpers, plus converters between primitive and boxed
 * long and int arrays.
 */
package com.dalbedor.utils;

public class ObjectUtils {
   private ObjectUtils() {
      throw new AssertionError();
   }

   public static boolean isEquals(Object actual, Object expected) {
      // The identity check covers both-null and same-object cases first; otherwise a non-null
      // actual decides through its own equals.
      return actual == expected
            || (actual == null ? expected == null : actual.equals(expected));
   }

   public static String nullStrToEmpty(Object str) {
      // null becomes "", a String is returned as it is, and anything else goes through toString().
      return (str == null ? "" : (str instanceof String ? (String) str : str
            .toString()));
   }

   public static Long[] transformLongArray(long[] source) {
      // Each call allocates a new array; a null source throws NullPointerException on
      // source.length.
      Long[] destin = new Long[source.length];
      for (int i = 0; i < source.length; i++) {
         destin[i] = source[i];
      }
      return destin;
   }

   public static long[] transformLongArray(Long[] source) {
      long[] destin = new long[source.length];
      for (int i = 0; i < source.length; i++) {
         // Unboxing a null element throws NullPointerException, and the same holds in the Integer
         // converter below.
         destin[i] = source[i];
      }
      return destin;
   }

   public static Integer[] transformIntArray(int[] source) {
      Integer[] destin = new Integer[source.length];
      for (int i = 0; i < source.length; i++) {
         destin[i] = source[i];
      }
      return destin;
   }

   public static int[] transformIntArray(Integer[] source) {
      int[] destin = new int[source.length];
      for (int i = 0; i < source.length; i++) {
         destin[i] = source[i];
      }
      return destin;
   }

   @SuppressWarnings("unchecked")
   public static <V> int compare(V source, V target) {
      int result;
      // Null sorts before any non-null value, and two nulls are equal. Otherwise source must be
      // Comparable to target or a ClassCastException follows. Example: compare(null, 5) is -1 and
      // compare(3, 5) is negative.
      boolean srcIsNull = source == null, targetIsNull = target == null;
      if (srcIsNull) {
         if (targetIsNull)
            result = 0;
         else
            result = -1;
      } else {
         if (targetIsNull)
            result = 1;
         else {
            result = ((Comparable<V>) source).compareTo(target);
         }
      }
      return result;
   }
}
