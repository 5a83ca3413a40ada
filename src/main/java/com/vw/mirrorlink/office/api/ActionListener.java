package com.vw.mirrorlink.office.api;

/**
 * Internal API to indicate actions on the given resource instance. An activity
 * can implement it and reflect resource-specific actions on GUI items.
 * 
 * 
 */
public interface ActionListener {
  
  /**
   * All known types of actions with it's meaning
   */
  public enum Action {
    /**
     * Each constant is paired with a resource instance ID in isEnabled and onActionRequested; no
     * constant carries data of its own.
     */
    CREATE,
    DELETE,
    UPDATE,
    SHARE,
    IMPORT,
    EDIT,
    FILTER,
    SORT,
    ARCHIVE,
    EXPORT
  }

  /**
   * Decide if an action should be enabled on the given resource instance ID.
   */
  boolean isEnabled(int id, Action action);
  
  /**
   * Action requested for the given resource instance ID.
   * 
   */
  void onActionRequested(int id, Action action);
}
