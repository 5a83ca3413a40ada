/*
 * Declares one method, getTask, that returns a Task.
 */
package com.vw.mirrorlink.office.model;

public interface TaskAttachment {
    Task getTask();
}
