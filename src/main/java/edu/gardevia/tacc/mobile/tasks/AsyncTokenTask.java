/*
 * Obtains an auth token in the background, either by a fresh request with two credential strings
 * or by refreshing through the store, and hands it to an optional listener on the UI thread. A
 * null token tells the listener the refresh failed.
 */
package edu.gardevia.tacc.mobile.tasks;

import android.content.Context;
import android.os.AsyncTask;

import edu.gardevia.tacc.mobile.model.Token;
import edu.gardevia.tacc.mobile.store.APIContentStoreManager;
import edu.gardevia.tacc.mobile.store.XsedeAPIContentStore;
import edu.gardevia.tacc.mobile.util.AuthUtil;

public class AsyncTokenTask extends AsyncTask<String, Void, Token> {
    private AsyncTokenTaskListener listener;
    private Context context;

    public AsyncTokenTask(Context context) {
        this.context = context;
    }

    public final void setListener(AsyncTokenTaskListener listener)
    {
        this.listener = listener;
    }

    /**
     * Any arguments mean a fresh request that reads both credentials[0] and credentials[1], so two
     * strings are expected and one alone throws. With no arguments the token held by AuthUtil is
     * kept only if the store's refreshToken returns true; otherwise null is returned.
     */
    protected Token doInBackground(String... credentials) {
        // This initial Token is replaced on every path.
        Token token = new Token();
        AuthUtil authUtil = new AuthUtil(this.context);
        XsedeAPIContentStore store = APIContentStoreManager.sharedInstance().xsedeAPIContentStore;

        if(credentials.length > 0) {
            token = store.fetchToken(this.context, credentials[0], credentials[1]);
        }
        else {
            token = authUtil.fetchToken();
            if (!store.refreshToken(this.context)) {
                token = null;
            }
        }
        return token;
    }

    protected final void onPreExecute()
    {
        if(this.listener != null) {
            this.listener.onPreExecuteConcluded();
        }
    }

    protected final void onPostExecute(Token token)
    {
        if (this.listener != null) {
            this.listener.onPostExecuteConcluded(token);
        }
    }

    public interface AsyncTokenTaskListener
    {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(Token token);
    }
}
