package com.fendador.mobiledisplaysdk.profilemanager;

/**
 * 
 * Base class for profile records.
 * 
 */
public abstract class ProfileRecord 
{
    long timestamp;

    int sampleCount;

    float scale;

    float offset;

    int colorSpace;
}
