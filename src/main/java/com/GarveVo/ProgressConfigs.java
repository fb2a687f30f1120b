package com.GarveVo;

import java.util.HashMap;

/**
 * The progress config of each running task, filled by the fetch code under the task's id.
 */
public class ProgressConfigs {
    /**
     * Keyed by task id; a task with no entry gets no progress events.
     */
    public static final HashMap<String, ProgressConfig> progressReport = new HashMap<>();

    /** The task's progress config, or null when the task asked for none. */
    public static ProgressConfig forTask(String taskId) {
        return progressReport.get(taskId);
    }
}
