/*
 * A Runnable that initialises the error reporter and then sends every value in the preference
 * store through it, removing each entry after it is reported.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.util.ErrorReporter;
import com.rallerel.imgo.util.PrefUtil;

import java.util.Iterator;
import java.util.Map;

class CacheSyncRunnable implements Runnable {
   final MainActivity activity;

   CacheSyncRunnable(MainActivity activity) {
      this.activity = activity;
   }

   public void run() {
      ErrorReporter.init();
      // Each value is cast to String, so every stored preference value must be a String or the
      // cast throws ClassCastException.
      Map pending = PrefUtil.getAll();
      Iterator iterator = pending.keySet().iterator();

      // every stored entry is reported and then removed from the preferences
      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         ErrorReporter.report((String)pending.get(key));
         PrefUtil.remove(key);
      }

   }
}
