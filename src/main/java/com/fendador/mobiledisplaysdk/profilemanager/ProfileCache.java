package com.fendador.mobiledisplaysdk.profilemanager;

/**
 * 
 * Caches profile references.
 * 
 * @hide
 */
final class ProfileCache extends android.support.v4.util.LruCache 
{
    public ProfileCache()
    {
        super(4096);
    }
    
    // Same constant value for every entry.
    @Override
    protected final int sizeOf(Object key, Object value) 
    {
        return 32;
    }

}
