package jet.server.api;

import java.util.Properties;

/**
 * What a report server hands the engine about the task it runs (for example "jrs.task_id").
 */
public interface ServerInfo {
    Properties getTaskProperties();
}
