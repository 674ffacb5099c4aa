/*
 * Provides one shared object whose public fields hold an XSEDE store and a user-news store for
 * callers to share.
 */
package edu.gardevia.tacc.mobile.store;

public class APIContentStoreManager
{
    /**
     * Built when the class loads, so sharedInstance needs no lazy setup or locking.
     */
    private static final APIContentStoreManager INSTANCE = new APIContentStoreManager();

    public XsedeAPIContentStore xsedeAPIContentStore     = new XsedeAPIContentStore();
    public UserNewsAPIContentStore userNewsAPIContentStore = new UserNewsAPIContentStore();

    public static APIContentStoreManager sharedInstance()
    {
        return INSTANCE;
    }
}
