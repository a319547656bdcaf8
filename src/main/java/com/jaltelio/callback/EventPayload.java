/*
 * Read-only view of a result's id, name, tag set and value strings.
 */
package com.jaltelio.callback;

import java.util.Set;

public interface EventPayload {
    String getId();

    String getName();

    Set getTags();

    String getValue();
}
