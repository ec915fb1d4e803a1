package com.zenlanor.security.junk;

/**
 * Handed to a task's scan; lets the caller steer a running task.
 */
public interface IScanTaskController {
}
