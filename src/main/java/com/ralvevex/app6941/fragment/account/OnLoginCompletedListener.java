package com.ralvevex.app6941.fragment.account;

public interface OnLoginCompletedListener {

    void onLoginCompleted();
}
