/*
 * Stand-in for the lightweight runtime container's application service (host program, not served).
 */
package com.ibm.lwi.application.services;

/**
 * Stand-in for the lightweight runtime container's application service (the host program's
 * container that runs the plug-in). Only the restart the update bundle asks for.
 */
public interface ILWIApplicationServices {

    /** Restarts the container's applications. */
    void restart();
}
