package com.vw.mirrorlink.office.api;

/**
 * Simple {@link ClickNotifier} interface informing the implementer about a
 * specific type of user interaction like <i>Ok</i>
 * or <i>Cancel</i>
 * 
 */
public interface ClickNotifier {
  
  /**
   * General types of clicks / types of interactions supported
   */
  public enum ClickType {
    /**
     * These three are the only values onClick can receive, so implementers dispatch on them.
     */
    OK,
    CANCEL,
    NEUTRAL
  }
  
  /** 
   * A user click of the given type happened 
   */
  void onClick(ClickType type);
}
