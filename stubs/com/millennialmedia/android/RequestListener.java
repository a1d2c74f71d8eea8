// Stand-in for the Millennial Media request listener; no request ever completes here.
package com.millennialmedia.android;

public interface RequestListener {

    void requestCompleted(MMAd ad);

    class RequestListenerImpl implements RequestListener {
        public void requestCompleted(MMAd ad) {
        }
    }
}
