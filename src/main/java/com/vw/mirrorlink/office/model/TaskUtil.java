package com.vw.mirrorlink.office.model;

import static com.vw.mirrorlink.office.model.TaskStore.TASK_TYPES;

import com.vw.mirrorlink.office.model.TaskStore.FilterType;

import java.util.Collection;
import java.util.List;

/**
 * Static helpers for task lists, task types and attachment types.
 */
public class TaskUtil {

    public static final String URI_FILE_PREFIX = "file://";

    /** Returns the index of the task in the given List of tasks. Returns -1 if the task isn't in the list. */
    public static int getIndexOf(final List<Task> pTaskList, final long pId) {
        // Linear search; every task id in the list must be non-null.
        int taskIndex = 0;
        while (taskIndex < pTaskList.size()) {
            if (pTaskList.get(taskIndex).getId().equals(pId)) {
                return taskIndex;
            }
            taskIndex++;
        }
        return -1;
    }

    /**
     * For tasks "A" and "B" this gives "[ 'A' 'B' ]"; an empty collection gives "[ ]".
     */
    public static String toString(final Collection<Task> pTasks) {
        final StringBuilder result = new StringBuilder();
        result.append("[");
        for (final Task task : pTasks) {
            result.append(" '");
            result.append(task.getLabel());
            result.append("'");
        }
        result.append(" ]");
        return result.toString();
    }

    /**
     * Gets the type of this task.
     */
    public static FilterType getType(final Task pTask) {
        // Fills the shared id-to-type map on the first call, under its lock.
        synchronized (TASK_TYPES) {
            if (TASK_TYPES.size() == 0) {
                for (final FilterType type : FilterType.values()) {
                    TASK_TYPES.put(type.id, type);
                }
            }
        }
        FilterType result = null;
        result = TASK_TYPES.get(pTask.getType());
        // A stored type id with no FilterType throws rather than returning null.
        if (result == null) {
            throw new IllegalStateException("Task '" + pTask.getLabel() + "' (id " + pTask.getId()
                    + ") has illegal type id " + pTask.getType() + "!");
        }
        return result;
    }

    /**
     * Returns the type of the given attachment.
     */
    public static FilterType getType(final TaskAttachment pAttachment) {
        // Returns null for any other attachment class.
        return pAttachment instanceof Location ? FilterType.LOCATION
                : pAttachment instanceof AudioNote ? FilterType.AUDIO_NOTE : pAttachment instanceof Contact ? FilterType.CONTACT
                        : pAttachment instanceof Note ? FilterType.NOTE : null;
    }

    /**
     * Returns whether the given {@link TaskAttachment} has the same type as its task.
     * 
     * @param pAttachment
     * 
     * @return <code>true</code> if the attachment is the lead element of its type
     */
    public static boolean isLeadElement(final TaskAttachment pAttachment) {
        // For example, a location on a LOCATION task gives true, and a note on a CONTACT task
        // gives false.
        return getType(pAttachment) == getType(pAttachment.getTask());
    }
}
