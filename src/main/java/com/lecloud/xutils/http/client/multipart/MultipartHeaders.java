/*
 * Keeps multipart headers in insertion order with case-insensitive lookup by name. Each header
 * sits both in headerList, which drives iteration and toString, and in a headerMap bucket keyed by
 * its lowercased name. Every mutator updates both structures so they stay in step. Readers hand
 * out copies or a read-only view so callers cannot split them.
 */
package com.lecloud.xutils.http.client.multipart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MultipartHeaders implements Iterable<MultipartHeader> {

   private final List<MultipartHeader> headerList = new LinkedList<MultipartHeader>();
   /**
    * Keys are lowercased with Locale.US, so "Content-Type" and "content-type" share one bucket
    * whatever the device locale is.
    */
   private final Map<String, List<MultipartHeader>> headerMap = new HashMap<String, List<MultipartHeader>>();


   public MultipartHeaders() {
   }

   public void addHeader(MultipartHeader header) {
      if (header == null) {
         return;
      }
      String key = header.getName().toLowerCase(Locale.US);
      List headers = (List)this.headerMap.get(key);
      if (headers == null) {
         headers = new LinkedList();
         this.headerMap.put(key, headers);
      }

      ((List)headers).add(header);
      this.headerList.add(header);
   }

   public List<MultipartHeader> getAllHeaders() {
      return new ArrayList(this.headerList);
   }

   public MultipartHeader getFirstHeader(String name) {
      if (name == null) {
         return null;
      } else {
         String key = name.toLowerCase(Locale.US);
         List headers = (List)this.headerMap.get(key);
         return headers != null && !headers.isEmpty()?(MultipartHeader)headers.get(0):null;
      }
   }

   public List<MultipartHeader> getHeaders(String name) {
      if (name == null) {
         return null;
      } else {
         String key = name.toLowerCase(Locale.US);
         List headers = (List)this.headerMap.get(key);
         // A null name yields null, but an unknown name yields an immutable empty list.
         return headers != null && !headers.isEmpty()?new ArrayList(headers):Collections.<MultipartHeader> emptyList();
      }
   }

   public int removeHeaders(String name) {
      if (name == null) {
         return 0;
      } else {
         String key = name.toLowerCase(Locale.US);
         List removed = (List)this.headerMap.remove(key);
         if (removed != null && !removed.isEmpty()) {
            // removeAll compares with equals, which MultipartHeader does not override, so exactly
            // the bucket's instances leave the ordered list.
            this.headerList.removeAll(removed);
            return removed.size();
         } else {
            return 0;
         }
      }
   }

   public void setHeader(MultipartHeader header) {
      if (header == null) {
         return;
      }
      String key = header.getName().toLowerCase(Locale.US);
      List headers = (List)this.headerMap.get(key);
      // Replaces every header of this name with one, placed where the first old one was: for [A,
      // b1, C, b2] and new B, firstOccurrence is 1 and the list becomes [A, B, C].
      if (headers != null && !headers.isEmpty()) {
         headers.clear();
         headers.add(header);
         int index = 0;
         int firstOccurrence = -1;
         Iterator it = this.headerList.iterator();

         while(it.hasNext()) {
            MultipartHeader multipartHeader = (MultipartHeader)it.next();
            if(multipartHeader.getName().equalsIgnoreCase(header.getName())) {
               it.remove();
               if(firstOccurrence == -1) {
                  firstOccurrence = index;
               }
            }

            ++index;
         }

         this.headerList.add(firstOccurrence, header);
      } else {
         this.addHeader(header);
      }
   }

   public Iterator<MultipartHeader> iterator() {
      // Read-only, since removing through the iterator would leave headerMap out of step.
      return Collections.unmodifiableList(this.headerList).iterator();
   }

   public String toString() {
      return this.headerList.toString();
   }
}
