/*
 * Finds the neighbour of a value in an array: the element before it (getLast) or after it
 * (getNext), and wraps around the ends when isCrc is true. The generic methods do the work. The
 * long and int overloads box the array through ObjectUtils, delegate to them and unbox the result.
 * Matching uses ObjectUtils.isEquals, so a null target or null elements are compared without
 * throwing.
 */
package com.dalbedor.utils;

public class ArrayUtils {
   /**
    * Throwing here stops even reflective instantiation; the class holds only static helpers.
    */
   private ArrayUtils() {
      throw new AssertionError();
   }

   public static <V> boolean isEmpty(V[] source) {
      return source == null || source.length == 0;
   }

   /**
    * 
    * 获取目标的上一个对象
    */
   public static <V> V getLast(V[] source, V target, V def, boolean isCrc) {
      // Starts from def, which is returned for a null or empty array, for a target not found, or
      // for a first-element target when isCrc is false. Example: {a, b, c} with target a gives c
      // when wrapping and def otherwise; target c gives b.
      V source2 = def;
      if (!isEmpty(source)) {
         int index = -1;
         // Only the first match counts, so for {x, y, x} with target x the search stops at index
         // 0.
         for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(target, source[i])) {
               index = i;
               break;
            }
         }
         if (index != -1) {
            if (index == 0) {
               if (isCrc) {
                  source2 = source[source.length - 1];
               }
            } else {
               source2 = source[index - 1];
            }
         }
      }
      return source2;
   }

   /**
    * 
    * 获取目标的下一个对象
    */
   public static <V> V getNext(V[] source, V target, V def, boolean isCrc) {
      // Mirrors getLast: def is returned when nothing qualifies, and for the last element isCrc
      // wraps to source[0]. Example: {a, b, c} with target c gives a when wrapping and def
      // otherwise; target a gives b.
      V source2 = def;
      if (!isEmpty(source)) {
         int index = -1;
         for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(target, source[i])) {
               index = i;
               break;
            }
         }
         if (index != -1) {
            if (index == source.length - 1) {
               if (isCrc) {
                  source2 = source[0];
               }
            } else {
               source2 = source[index + 1];
            }
         }
      }
      return source2;
   }

   /**
    * Same as the four-argument form with a null default, so a miss returns null.
    */
   public static <V> V getLast(V[] source, V target, boolean isCrc) {
      return getLast(source, target, null, isCrc);
   }

   public static <V> V getNext(V[] source, V target, boolean isCrc) {
      return getNext(source, target, null, isCrc);
   }

   /**
    * An empty array is rejected up front, and a null array fails on source.length. The boxed
    * result is never null because every element and def are boxed from primitives, so longValue()
    * cannot fail.
    */
   public static long getLast(long[] source, long target, long def,
         boolean isCrc) {
      if (source.length == 0)
         throw new IllegalArgumentException(
               "The length of source array must be greater than 0.");
      return getLast(ObjectUtils.transformLongArray(source),
            Long.valueOf(target), Long.valueOf(def), isCrc).longValue();
   }

   public static long getNext(long[] source, long target, long def,
         boolean isCrc) {
      if (source.length == 0)
         throw new IllegalArgumentException(
               "The length of source array must be greater than 0.");
      return getNext(ObjectUtils.transformLongArray(source),
            Long.valueOf(target), Long.valueOf(def), isCrc).longValue();
   }

   /**
    * Follows the same path as the long overload, boxing through Integer.
    */
   public static int getLast(int[] source, int target, int def, boolean isCrc) {
      if (source.length == 0)
         throw new IllegalArgumentException(
               "The length of source array must be greater than 0.");
      return getLast(ObjectUtils.transformIntArray(source),
            Integer.valueOf(target), Integer.valueOf(def), isCrc).intValue();
   }

   public static int getNext(int[] source, int target, int def, boolean isCrc) {
      if (source.length == 0)
         throw new IllegalArgumentException(
               "The length of source array must be greater than 0.");
      return getNext(ObjectUtils.transformIntArray(source),
            Integer.valueOf(target), Integer.valueOf(def), isCrc).intValue();
   }
}
