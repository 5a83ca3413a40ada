/*
 * Callback that receives one updated value of type T.
 */
package com.vw.mirrorlink.office.util;

public abstract interface Observer<T>
{
  public abstract void onUpdate(T value);
}
