/*
 * Immutable name/value pair for one header of a multipart part; toString renders it in the "name:
 * value" header-line form, and MultipartHeaders groups these by name.
 */
package com.lecloud.xutils.http.client.multipart;

class MultipartHeader {

   private final String name;
   private final String value;

   MultipartHeader(String name, String value) {
      this.name = name;
      this.value = value;
   }

   public String getName() {
      return this.name;
   }

   public String getValue() {
      return this.value;
   }

   public String toString() {
      StringBuilder buffer = new StringBuilder();
      buffer.append(this.name);
      buffer.append(": ");
      buffer.append(this.value);
      return buffer.toString();
   }
}
