/*
 * After each request on the given Volley queue finishes, clears that queue's whole response cache,
 * so wallet data is never served from a cached reply. The WalletActivity argument is accepted but
 * not stored.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.WalletActivity;

public class WalletCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue requestQueue;

    public WalletCacheClearListener(WalletActivity walletActivity, RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        requestQueue.getCache().clear();
    }
}
