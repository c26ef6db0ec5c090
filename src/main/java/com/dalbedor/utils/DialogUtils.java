/*
 * Builds AlertDialog instances from a title, a message or a custom view, one shared click listener
 * and up to three button labels. The string overload is the core. The resource-ID overload turns
 * IDs into strings, with 0 becoming null, and delegates to it. A null title, message, view or
 * label leaves that part off. The dialog is created but not shown.
 */
package com.dalbedor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalbedor.common.SelfAlterDiolagView;

public class DialogUtils {
   public static AlertDialog builderSimpleDialog(Context context, String title,
         String msg, DialogInterface.OnClickListener l, String... btn) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      if (title != null)
         builder.setTitle(title);
      if (msg != null)
         builder.setMessage(msg);
      // The cases fall through: three labels set neutral, negative and positive; two set negative
      // and positive; one sets only positive. Zero labels, or more than three, hit default and add
      // no buttons at all.
      switch (btn.length) {
      case 3:
         // One listener serves every button; it tells them apart by the which argument the
         // platform passes.
         if (btn[2] != null)
            builder.setNeutralButton(btn[2], l);
      case 2:
         if (btn[1] != null)
            builder.setNegativeButton(btn[1], l);
      case 1:
         if (btn[0] != null)
            builder.setPositiveButton(btn[0], l);
      default:
         break;
      }
      return builder.create();
   }

   public static AlertDialog builderSimpleDialog(Context context, String title,
         SelfAlterDiolagView itemView, DialogInterface.OnClickListener l,
         String... btn) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      if (title != null)
         builder.setTitle(title);
      // The dialog body is whatever itemView.GetContentView() returns; with no itemView the dialog
      // has only a title and buttons.
      if (itemView != null)
         builder.setView(itemView.GetContentView());
      switch (btn.length) {
      case 3:
         if (btn[2] != null)
            builder.setNeutralButton(btn[2], l);
      case 2:
         if (btn[1] != null)
            builder.setNegativeButton(btn[1], l);
      case 1:
         if (btn[0] != null)
            builder.setPositiveButton(btn[0], l);
      default:
         break;
      }
      return builder.create();
   }

   public static AlertDialog builderSimpleDialog(Context context,
         int titleResID, int msgResID, DialogInterface.OnClickListener l,
         int... btnResID) {
      // Each button ID becomes a label, and 0 becomes null so that button is skipped while the
      // array length, and so the button layout, is kept.
      String[] btnStrings = new String[btnResID.length];
      for (int i = 0; i < btnResID.length; i++) {
         btnStrings[i] = getStringOrNull(context, btnResID[i]);
      }
      return builderSimpleDialog(context, getStringOrNull(context, titleResID),
            getStringOrNull(context, msgResID), l, btnStrings);
   }

   /**
    * An ID of 0 means "leave this out"; any other ID is looked up and must exist as a string
    * resource.
    */
   private static String getStringOrNull(Context context, int resID) {
      return resID == 0 ? null : context.getString(resID);
   }
}
