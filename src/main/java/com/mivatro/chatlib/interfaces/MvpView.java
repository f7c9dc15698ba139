package com.mivatro.chatlib.interfaces;

/**
 * MVP-V
 */
public interface MvpView {
}
