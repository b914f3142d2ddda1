/*
 * A pair of callbacks: a success hook with no arguments and a failure hook that carries a message.
 */
package com.evsavia.doll.record;

public interface InitListener {
        void onLoadSuccess();

        void onLoadFail(String message);
}
