package com.fendador.mobiledisplaysdk.profilemanager;

/**
 * 
 * Base class for profile records.
 * 
 */
public abstract class ProfileRecord 
{
    long timestamp;

    // Least time in ms between two stored readings
    int interval;

    // Last stored lux
    float lux;

    // Last stored screen brightness, 0..1
    float brightness;

    // Least lux change that is stored
    int luxThreshold;
}
